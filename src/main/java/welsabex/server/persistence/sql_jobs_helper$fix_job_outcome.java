package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * fix-job-outcome: the stored outcome is only what an agent reported, so a job read from the store
 * gets the one that job-outcome works out.
 */
public final class sql_jobs_helper$fix_job_outcome extends AFunction {
    static final Var JOB_OUTCOME = RT.var("welsabex.server.persistence.sql-jobs-helper", "job-outcome");
    static final Keyword OUTCOME = RT.keyword(null, "outcome");

    public Object invoke(Object job) {
        // Only :outcome is replaced; every other key of the job stays as it is.
        return RT.assoc(job, OUTCOME, JOB_OUTCOME.invoke(job));
    }
}
