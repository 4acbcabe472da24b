package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * normalise-job: one row of the job query made into the job that callers see.
 */
public final class sql_jobs_helper$normalise_job extends AFunction {
    static final Var READ_STR = RT.var("clojure.data.json", "read-str");
    static final Var KEYWORD = RT.var("clojure.core", "keyword");
    static final Var FIX_JOB_OUTCOME = RT.var("welsabex.server.persistence.sql-jobs-helper", "fix-job-outcome");
    static final Keyword KEY_FN = RT.keyword(null, "key-fn");
    static final Keyword REQUEST_BODY = RT.keyword(null, "request_body");
    static final Keyword RESULT = RT.keyword(null, "result");
    static final Keyword JOB_TYPE = RT.keyword(null, "job_type");
    static final Keyword OUTCOME = RT.keyword(null, "outcome");
    // The job query joins contracts, commitments and results with SELECT *, so their key columns
    // come twice; java.jdbc names the second copy with _2.
    static final Keyword[] JOIN_COLUMNS = {RT.keyword(null, "job_id_2"), RT.keyword(null, "contract_id_2"),
            RT.keyword(null, "commitment_id_2")};

    public Object invoke(Object job) {
        IPersistentMap row = (IPersistentMap) job;
        // without on a key that is absent leaves the row unchanged.
        for (Keyword column : JOIN_COLUMNS) {
            row = row.without(column);
        }
        // Request bodies and results are stored as JSON text; a job without a result has none.
        for (Keyword column : new Keyword[] {REQUEST_BODY, RESULT}) {
            // A NULL column stays nil rather than being parsed.
            final Object stored = RT.get(row, column);
            if (stored != null) {
                row = row.assoc(column, READ_STR.invoke(stored, KEY_FN, KEYWORD.getRawRoot()));
            }
        }
        // keyword of nil is nil, so a NULL column stays nil. A string such as "build" becomes
        // :build.
        row = row.assoc(JOB_TYPE, KEYWORD.invoke(RT.get(row, JOB_TYPE)));
        // A NULL outcome stays nil here, so fix-job-outcome derives it.
        row = row.assoc(OUTCOME, KEYWORD.invoke(RT.get(row, OUTCOME)));
        return FIX_JOB_OUTCOME.invoke(row);
    }
}
