package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;

import java.util.UUID;

import welsabex.server.persistence.protocol.Persistence;

/**
 * sql-persistence: the Persistence kept in PostgreSQL, through the java.jdbc connection cnxn, so
 * that every operation runs in the caller's transaction.
 */
public final class sql_persistence$sql_persistence extends AFunction {
    static final Var QUERY = RT.var("clojure.java.jdbc", "query");
    static final Var INSERT = RT.var("clojure.java.jdbc", "insert!");
    static final Var INSERT_MULTI = RT.var("clojure.java.jdbc", "insert-multi!");
    static final Var FORMAT = RT.var("honey.sql", "format");
    static final Var WHERE = RT.var("honeysql.helpers", "where");
    static final Var WRITE_STR = RT.var("clojure.data.json", "write-str");
    static final Var NAME = RT.var("clojure.core", "name");
    static final Var SELECT_AGENT = RT.var("welsabex.server.persistence.agents-helper", "select-agent");
    static final Var AGENT_RECORD = RT.var("welsabex.server.persistence.agents-helper", "agent-record");
    static final Var COMMITMENT_RECORD = RT.var("welsabex.server.persistence.sql-jobs-helper", "commitment-record");
    static final Var NORMALISE_JOB_ROWS = RT.var("welsabex.server.persistence.sql-jobs-helper", "normalise-job-rows");
    static final Var LINKS_QUERY = RT.var("welsabex.server.persistence.sql-jobs-helper", "links-query");
    static final Var TREE_QUERY = RT.var("welsabex.server.persistence.sql-jobs-helper", "tree-query");
    static final Keyword TREE_ID = RT.keyword(null, "tree_id");
    static final Keyword JOB_ID = RT.keyword(null, "job_id");
    static final Keyword CONTRACT_ID = RT.keyword(null, "contract_id");
    static final Keyword COMMITMENT_ID = RT.keyword(null, "commitment_id");
    static final Keyword REQUEST_BODY = RT.keyword(null, "request_body");
    static final Keyword OUTCOME = RT.keyword(null, "outcome");
    static final Keyword RESULT = RT.keyword(null, "result");
    static final Keyword EQUALS = RT.keyword(null, "=");
    // Each job with its contract, the commitment to that and the result reported for it, oldest
    // first; normalise-job drops the key columns that the joins repeat.
    static final Object JOB_QUERY = RT.map(RT.keyword(null, "select"), RT.vector(RT.keyword(null, "*")),
            RT.keyword(null, "from"), RT.vector(RT.keyword(null, "jobs")),
            RT.keyword(null, "left-join"), RT.vector(
                    RT.keyword(null, "contracts"), RT.vector(EQUALS, RT.keyword(null, "contracts.job_id"), RT.keyword(null, "jobs.job_id")),
                    RT.keyword(null, "commitments"), RT.vector(EQUALS, RT.keyword(null, "commitments.contract_id"), RT.keyword(null, "contracts.contract_id")),
                    RT.keyword(null, "results"), RT.vector(EQUALS, RT.keyword(null, "results.commitment_id"), RT.keyword(null, "commitments.commitment_id"))),
            RT.keyword(null, "order-by"), RT.vector(RT.keyword(null, "jobs.created")));
    // The params that get-jobs selects by, each with the column that it is matched against.
    static final Object[][] JOB_FILTERS = {{JOB_ID, RT.keyword(null, "jobs.job_id")},
            {RT.keyword(null, "job_type"), RT.keyword(null, "jobs.job_type")}, {TREE_ID, RT.keyword(null, "jobs.tree_id")},
            {COMMITMENT_ID, RT.keyword(null, "commitments.commitment_id")}};

    public Object invoke(final Object cnxn) {
        return new Persistence() {
            public Object agent_BANG_(Object agent_details) {
                final Object found = RT.first(QUERY.invoke(cnxn,
                        FORMAT.invoke(SELECT_AGENT.getRawRoot(), RT.map(RT.keyword(null, "params"), agent_details))));
                if (found != null) {
                    return found;
                }
                final Object agent = AGENT_RECORD.invoke(agent_details);
                INSERT.invoke(cnxn, RT.keyword(null, "agents"), agent);
                return agent;
            }

            public Object insert_tree_BANG_(Object tree_id, Object root_job_id) {
                return INSERT.invoke(cnxn, RT.keyword(null, "trees"), RT.map(TREE_ID, tree_id, RT.keyword(null, "root_job_id"), root_job_id));
            }

            public Object insert_jobs_BANG_(Object jobs) {
                IPersistentVector rows = PersistentVector.EMPTY;
                for (ISeq job = RT.seq(jobs); job != null; job = job.next()) {
                    rows = rows.cons(RT.assoc(job.first(), REQUEST_BODY, WRITE_STR.invoke(RT.get(job.first(), REQUEST_BODY))));
                }
                return INSERT_MULTI.invoke(cnxn, RT.keyword(null, "jobs"), rows);
            }

            public Object insert_dependency_BANG_(Object dependency) {
                return INSERT.invoke(cnxn, RT.keyword(null, "dependencies"), dependency);
            }

            public Object insert_contract_BANG_(Object job_id) {
                return RT.first(INSERT.invoke(cnxn, RT.keyword(null, "contracts"),
                        RT.map(CONTRACT_ID, UUID.randomUUID().toString(), JOB_ID, job_id)));
            }

            public Object insert_commitment_BANG_(Object commitment_id, Object contract, Object agent_details) {
                return INSERT.invoke(cnxn, RT.keyword(null, "commitments"),
                        COMMITMENT_RECORD.invoke(commitment_id, RT.get(contract, CONTRACT_ID), agent_BANG_(agent_details)));
            }

            public Object insert_result_BANG_(Object commitment_id, Object result) {
                return INSERT.invoke(cnxn, RT.keyword(null, "results"), RT.map(COMMITMENT_ID, commitment_id,
                        OUTCOME, NAME.invoke(RT.get(result, OUTCOME)), RESULT, WRITE_STR.invoke(RT.get(result, RESULT))));
            }

            public Object get_jobs(Object params) {
                IPersistentVector conditions = PersistentVector.EMPTY;
                for (Object[] filter : JOB_FILTERS) {
                    final Object value = RT.get(params, filter[0]);
                    if (value != null) {
                        conditions = conditions.cons(RT.vector(EQUALS, filter[1], value));
                    }
                }
                final Object query = WHERE.applyTo(RT.cons(JOB_QUERY, RT.seq(conditions)));
                return NORMALISE_JOB_ROWS.invoke(QUERY.invoke(cnxn, FORMAT.invoke(query)));
            }

            public Object get_dependency_links(Object params) {
                return QUERY.invoke(cnxn, FORMAT.invoke(LINKS_QUERY.invoke(params)));
            }

            public Object get_tree(Object tree_id) {
                return RT.first(QUERY.invoke(cnxn, FORMAT.invoke(TREE_QUERY.invoke(tree_id))));
            }
        };
    }
}
