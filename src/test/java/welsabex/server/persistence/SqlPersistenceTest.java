/*
 * Runs sql-persistence, wrapped in logging-persistence, against a live PostgreSQL inside one
 * transaction marked rollback-only. The schema is applied first from schema.sql on the class path.
 * The test then walks a two-job tree from agent registration through contracts, a commitment and a
 * result, reading back after each write, and last checks that the logger saw each wrapped call, in
 * order.
 */
package welsabex.server.persistence;

import static org.junit.Assert.assertEquals;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import welsabex.server.persistence.protocol.Persistence;

public class SqlPersistenceTest {
    // The PostgreSQL of the settings that the server reads, with the same defaults.
    static final Map<String, String> ENV = System.getenv();
    /**
     * Keys in the db-spec form that java.jdbc reads; every setting falls back to a local default
     * when its PG variable is unset.
     */
    static final Object DATABASE = RT.map(RT.keyword(null, "dbtype"), "postgresql",
            RT.keyword(null, "host"), ENV.getOrDefault("PGHOST", "localhost"), RT.keyword(null, "port"), ENV.getOrDefault("PGPORT", "5432"),
            RT.keyword(null, "dbname"), ENV.getOrDefault("PGDATABASE", "welsabex"), RT.keyword(null, "user"),
            ENV.getOrDefault("PGUSER", "welsabex"), RT.keyword(null, "password"), ENV.getOrDefault("PGPASSWORD", "welsabex"));

    @BeforeClass
    public static void applySchema() {
        RT.var("clojure.core", "require").invoke(Symbol.intern("clojure.java.jdbc"),
                Symbol.intern("welsabex.server.persistence.sql-persistence"), Symbol.intern("welsabex.server.persistence.logging-persistence"));
        RT.var("clojure.java.jdbc", "execute!").invoke(DATABASE,
                RT.vector(RT.var("clojure.core", "slurp").invoke(SqlPersistenceTest.class.getResource("/welsabex/server/schema.sql"))));
    }

    static Object first(Object jobs, String key) {
        return RT.get(RT.first(jobs), RT.keyword(null, key));
    }

    @Test
    public void storesATreeOfJobsAndFollowsTheirOutcome() {
        final List<Object> operations = new ArrayList<>();
        // Records each logged event's :operation in call order, for the check after the
        // transaction.
        final AFunction logger = new AFunction() {
            public Object invoke(Object event) {
                return operations.add(RT.get(event, RT.keyword(null, "operation")));
            }
        };
        // Rolled back at its end, so that the test leaves the database as it found it.
        RT.var("clojure.java.jdbc", "db-transaction*").invoke(DATABASE, new AFunction() {
            public Object invoke(Object cnxn) {
                // Marking the transaction before any write means every insert is rolled back, even
                // when all assertions pass.
                RT.var("clojure.java.jdbc", "db-set-rollback-only!").invoke(cnxn);
                final Persistence persistence = (Persistence) RT.var("welsabex.server.persistence.logging-persistence",
                        "logging-persistence").invoke(RT.var("welsabex.server.persistence.sql-persistence", "sql-persistence").invoke(cnxn), logger);
                final Object details = RT.readString("{:hostname \"test-host\" :system_name \"linux\" :system_version \"6.1\"}");
                final Object agent = persistence.agent_BANG_(details);
                // The second call must find the row that the first inserted and return an equal
                // map.
                assertEquals(agent, persistence.agent_BANG_(details));

                persistence.insert_tree_BANG_("test-tree", "test-root");
                persistence.insert_jobs_BANG_(RT.readString("[{:job_id \"test-root\" :tree_id \"test-tree\" :job_type \"build\""
                        + " :request_body {:target \"all\"}} {:job_id \"test-child\" :tree_id \"test-tree\" :job_type \"fetch\"}]"));
                final Object link = RT.readString("{:parent_job_id \"test-root\" :child_job_id \"test-child\"}");
                persistence.insert_dependency_BANG_(RT.assoc(link, RT.keyword(null, "tree_id"), "test-tree"));
                // The root's contract is not used again; only the child's is committed to below.
                persistence.insert_contract_BANG_("test-root");
                final Object contract = persistence.insert_contract_BANG_("test-child");
                final Object waiting = persistence.get_jobs(RT.readString("{:tree_id \"test-tree\"}"));
                assertEquals(2, RT.count(waiting));
                assertEquals(RT.readString(":waiting"), first(waiting, "outcome"));
                assertEquals(RT.readString("{:target \"all\"}"), first(waiting, "request_body"));

                // This commits to the child's contract, so the commitment_id filter below finds
                // test-child.
                persistence.insert_commitment_BANG_("test-commitment", contract, details);
                final Object running = persistence.get_jobs(RT.readString("{:commitment_id \"test-commitment\"}"));
                assertEquals("test-child", first(running, "job_id"));
                assertEquals(RT.readString(":running"), first(running, "outcome"));
                assertEquals(RT.get(agent, RT.keyword(null, "agent_id")), first(running, "agent_id"));

                persistence.insert_result_BANG_("test-commitment", RT.readString("{:outcome \"success\" :result {:files [3]}}"));
                final Object done = persistence.get_jobs(RT.readString("{:job_id \"test-child\"}"));
                assertEquals(RT.readString(":success"), first(done, "outcome"));
                assertEquals(RT.readString("{:files [3]}"), first(done, "result"));

                // The links come back as parent and child only, without the tree_id that was
                // inserted with them.
                assertEquals(RT.list(link), persistence.get_dependency_links(RT.readString("{:tree_id \"test-tree\"}")));
                assertEquals("test-root", RT.get(persistence.get_tree("test-tree"), RT.keyword(null, "root_job_id")));
                final Var isTreeMember = RT.var("welsabex.server.persistence.sql-jobs-helper", "is-tree-member");
                // is-tree-member takes cnxn directly rather than going through persistence, so it
                // adds nothing to the log.
                assertEquals(true, isTreeMember.invoke(cnxn, "test-tree", "test-child"));
                assertEquals(false, isTreeMember.invoke(cnxn, "other-tree", "test-child"));
                return null;
            }
        }, RT.map());
        // insert-commitment! calls agent! on the inner persistence, not through the logger, so the
        // log holds only the two explicit agent! calls.
        assertEquals(RT.readString("[:agent! :agent! :insert-tree! :insert-jobs! :insert-dependency! :insert-contract!"
                + " :insert-contract! :get-jobs :insert-commitment! :get-jobs :insert-result! :get-jobs"
                + " :get-dependency-links :get-tree]"), operations);
    }
}
