package welsabex.server.persistence;

import static org.junit.Assert.assertEquals;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import welsabex.server.persistence.protocol.Persistence;

public class SqlPersistenceTest {
    // The PostgreSQL of the settings: the variables that the server reads, with its defaults.
    static Object database() {
        return RT.map(RT.keyword(null, "dbtype"), "postgresql", RT.keyword(null, "host"), setting("PGHOST", "localhost"),
                RT.keyword(null, "port"), setting("PGPORT", "5432"), RT.keyword(null, "dbname"), setting("PGDATABASE", "welsabex"),
                RT.keyword(null, "user"), setting("PGUSER", "welsabex"), RT.keyword(null, "password"), setting("PGPASSWORD", "welsabex"));
    }

    static String setting(String name, String otherwise) {
        final String value = System.getenv(name);
        return (value == null) ? otherwise : value;
    }

    @BeforeClass
    public static void applySchema() throws IOException {
        RT.var("clojure.core", "require").invoke(Symbol.intern("clojure.java.jdbc"),
                Symbol.intern("welsabex.server.persistence.sql-persistence"),
                Symbol.intern("welsabex.server.persistence.logging-persistence"));
        try (InputStream schema = SqlPersistenceTest.class.getResourceAsStream("/welsabex/server/schema.sql")) {
            RT.var("clojure.java.jdbc", "execute!").invoke(database(),
                    RT.vector(new String(schema.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    static Object job(Object jobs, String key) {
        return RT.get(RT.first(jobs), RT.keyword(null, key));
    }

    @Test
    public void storesATreeOfJobsAndFollowsTheirOutcome() {
        final IPersistentVector[] operations = {PersistentVector.EMPTY};
        final AFunction logger = new AFunction() {
            public Object invoke(Object event) {
                return operations[0] = operations[0].cons(RT.get(event, RT.keyword(null, "operation")));
            }
        };
        // Rolled back at its end, so that the test leaves the database as it found it.
        RT.var("clojure.java.jdbc", "db-transaction*").invoke(database(), new AFunction() {
            public Object invoke(Object cnxn) {
                RT.var("clojure.java.jdbc", "db-set-rollback-only!").invoke(cnxn);
                final Persistence persistence = (Persistence) RT.var("welsabex.server.persistence.logging-persistence",
                        "logging-persistence").invoke(RT.var("welsabex.server.persistence.sql-persistence",
                        "sql-persistence").invoke(cnxn), logger);
                final Object details = RT.readString("{:hostname \"test-host\" :system_name \"linux\" :system_version \"6.1\"}");
                final Object agent = persistence.agent_BANG_(details);
                assertEquals(agent, persistence.agent_BANG_(details));

                persistence.insert_tree_BANG_("test-tree", "test-root");
                persistence.insert_jobs_BANG_(RT.readString("[{:job_id \"test-root\" :tree_id \"test-tree\" :job_type \"build\""
                        + " :request_body {:target \"all\"}} {:job_id \"test-child\" :tree_id \"test-tree\" :job_type \"fetch\"}]"));
                final Object link = RT.readString("{:parent_job_id \"test-root\" :child_job_id \"test-child\"}");
                persistence.insert_dependency_BANG_(RT.assoc(link, RT.keyword(null, "tree_id"), "test-tree"));
                persistence.insert_contract_BANG_("test-root");
                final Object contract = persistence.insert_contract_BANG_("test-child");
                final Object waiting = persistence.get_jobs(RT.readString("{:tree_id \"test-tree\"}"));
                assertEquals(2, RT.count(waiting));
                assertEquals(RT.readString(":waiting"), job(waiting, "outcome"));
                assertEquals(RT.readString("{:target \"all\"}"), job(waiting, "request_body"));

                persistence.insert_commitment_BANG_("test-commitment", contract, details);
                final Object running = persistence.get_jobs(RT.readString("{:commitment_id \"test-commitment\"}"));
                assertEquals("test-child", job(running, "job_id"));
                assertEquals(RT.readString(":running"), job(running, "outcome"));
                assertEquals(RT.get(agent, RT.keyword(null, "agent_id")), job(running, "agent_id"));

                persistence.insert_result_BANG_("test-commitment", RT.readString("{:outcome \"success\" :result {:files [3]}}"));
                final Object done = persistence.get_jobs(RT.readString("{:job_id \"test-child\"}"));
                assertEquals(RT.readString(":success"), job(done, "outcome"));
                assertEquals(RT.readString("{:files [3]}"), job(done, "result"));

                assertEquals(RT.list(link), persistence.get_dependency_links(RT.readString("{:tree_id \"test-tree\"}")));
                assertEquals("test-root", RT.get(persistence.get_tree("test-tree"), RT.keyword(null, "root_job_id")));
                final Var isTreeMember = RT.var("welsabex.server.persistence.sql-jobs-helper", "is-tree-member");
                assertEquals(true, isTreeMember.invoke(cnxn, "test-tree", "test-child"));
                assertEquals(false, isTreeMember.invoke(cnxn, "other-tree", "test-child"));
                return null;
            }
        }, RT.map());
        assertEquals(RT.readString("[:agent! :agent! :insert-tree! :insert-jobs! :insert-dependency! :insert-contract!"
                + " :insert-contract! :get-jobs :insert-commitment! :get-jobs :insert-result! :get-jobs"
                + " :get-dependency-links :get-tree]"), operations[0]);
    }
}
