package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * normalise-job-rows: eager, so that the jobs are whole before the transaction that read them ends.
 */
public final class sql_jobs_helper$normalise_job_rows extends AFunction {
    static final Var MAPV = RT.var("clojure.core", "mapv");
    static final Var NORMALISE_JOB = RT.var("welsabex.server.persistence.sql-jobs-helper", "normalise-job");

    public Object invoke(Object job_rows) {
        // mapv realises every row now and answers a vector. Nil rows give [].
        return MAPV.invoke(NORMALISE_JOB.getRawRoot(), job_rows);
    }
}
