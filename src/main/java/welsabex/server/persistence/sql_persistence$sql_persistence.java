/*
 * Builds a Persistence over one java.jdbc connection: writes go through insert! and insert-multi!,
 * and reads render HoneySQL maps with format and run them with query. The agents and jobs helper
 * namespaces supply the query maps, record shapes and row clean-up. Request bodies and results are
 * stored as JSON text from write-str. insert-commitment! calls agent! first, so the committing
 * agent's row exists before the commitment record is built from it.
 */
package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;

import java.util.Map;
import java.util.UUID;

import welsabex.server.persistence.protocol.Persistence;

/**
 * sql-persistence: the Persistence kept in PostgreSQL, through the java.jdbc connection cnxn, so
 * that every operation runs in the caller's transaction.
 */
public final class sql_persistence$sql_persistence extends AFunction {
    /**
     * The vars are resolved once here and invoked at each call, so their namespaces must be loaded
     * before any Persistence method runs, or the calls hit unbound vars.
     */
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
    static final Keyword CONTRACT_ID = RT.keyword(null, "contract_id");
    static final Keyword REQUEST_BODY = RT.keyword(null, "request_body");
    static final Keyword OUTCOME = RT.keyword(null, "outcome");
    static final Keyword RESULT = RT.keyword(null, "result");
    // Each job with its contract, the commitment to that and the result reported for it, oldest
    // first; normalise-job drops the key columns that the joins repeat.
    static final Object JOB_QUERY = RT.readString("{:select [:*] :from [:jobs] :left-join [:contracts"
            + " [:= :contracts.job_id :jobs.job_id] :commitments [:= :commitments.contract_id :contracts.contract_id]"
            + " :results [:= :results.commitment_id :commitments.commitment_id]] :order-by [:jobs.created]}");
    // The params that get-jobs selects by, each with the column that it is matched against.
    static final Object JOB_FILTERS = RT.readString("{:job_id :jobs.job_id :job_type :jobs.job_type"
            + " :tree_id :jobs.tree_id :commitment_id :commitments.commitment_id}");

    /**
     * Each call returns a new Persistence closing over cnxn and holding no other state, so it is
     * good for as long as that connection or transaction is.
     */
    public Object invoke(final Object cnxn) {
        return new Persistence() {
            public Object agent_BANG_(Object agent_details) {
                // Looks the agent up by passing its details as the :params of the select-agent
                // query, and takes the first row, or nil when none matches.
                final Object found = RT.first(QUERY.invoke(cnxn,
                        FORMAT.invoke(SELECT_AGENT.getRawRoot(), RT.map(RT.keyword(null, "params"), agent_details))));
                if (found != null) {
                    return found;
                }
                // Only when no row matched is a record built from the details and inserted; the
                // built map, not insert!'s result, is what the caller gets.
                final Object agent = AGENT_RECORD.invoke(agent_details);
                INSERT.invoke(cnxn, RT.keyword(null, "agents"), agent);
                return agent;
            }

            public Object insert_tree_BANG_(Object tree_id, Object root_job_id) {
                return INSERT.invoke(cnxn, RT.keyword(null, "trees"), RT.map(RT.keyword(null, "tree_id"), tree_id, RT.keyword(null, "root_job_id"), root_job_id));
            }

            public Object insert_jobs_BANG_(Object jobs) {
                // Every job's request_body is swapped for its JSON text before the whole batch
                // goes to insert-multi! in one call; a job without request_body gets write-str of
                // nil, the text null.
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
                // Each contract gets a fresh random UUID string as its id; the first of insert!'s
                // returned rows is given back, and insert-commitment! later reads contract_id from
                // that map.
                return RT.first(INSERT.invoke(cnxn, RT.keyword(null, "contracts"),
                        RT.map(CONTRACT_ID, UUID.randomUUID().toString(), RT.keyword(null, "job_id"), job_id)));
            }

            public Object insert_commitment_BANG_(Object commitment_id, Object contract, Object agent_details) {
                // agent! runs first, finding or creating the agent, and its map goes to
                // commitment-record along with the contract's id.
                return INSERT.invoke(cnxn, RT.keyword(null, "commitments"),
                        COMMITMENT_RECORD.invoke(commitment_id, RT.get(contract, CONTRACT_ID), agent_BANG_(agent_details)));
            }

            public Object insert_result_BANG_(Object commitment_id, Object result) {
                // The outcome is stored by name, so :success and "success" both become "success";
                // the result is stored as JSON text.
                return INSERT.invoke(cnxn, RT.keyword(null, "results"), RT.map(RT.keyword(null, "commitment_id"), commitment_id,
                        OUTCOME, NAME.invoke(RT.get(result, OUTCOME)), RESULT, WRITE_STR.invoke(RT.get(result, RESULT))));
            }

            public Object get_jobs(Object params) {
                // Adds one [:= column value] condition for each filter key that params holds with
                // a non-nil value, e.g. {:tree_id "t"} gives [[:= :jobs.tree_id "t"]]; keys that
                // JOB_FILTERS lacks are ignored.
                IPersistentVector conditions = PersistentVector.EMPTY;
                for (ISeq filter = RT.seq(JOB_FILTERS); filter != null; filter = filter.next()) {
                    final Map.Entry<?, ?> column = (Map.Entry<?, ?>) filter.first();
                    final Object value = RT.get(params, column.getKey());
                    if (value != null) {
                        conditions = conditions.cons(RT.vector(RT.keyword(null, "="), column.getValue(), value));
                    }
                }
                // where gets the base query and all conditions in one call, so several filters
                // must all hold.
                final Object query = WHERE.applyTo(RT.cons(JOB_QUERY, RT.seq(conditions)));
                return NORMALISE_JOB_ROWS.invoke(QUERY.invoke(cnxn, FORMAT.invoke(query)));
            }

            public Object get_dependency_links(Object params) {
                return QUERY.invoke(cnxn, FORMAT.invoke(LINKS_QUERY.invoke(params)));
            }

            public Object get_tree(Object tree_id) {
                // Only the first row is kept, so an unknown tree_id gives nil.
                return RT.first(QUERY.invoke(cnxn, FORMAT.invoke(TREE_QUERY.invoke(tree_id))));
            }
        };
    }
}
