package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/**
 * job-outcome: an outcome that an agent reported stands; until then a job waits while no agent has
 * committed to its contract (or it has none), and runs once one has.
 */
public final class sql_jobs_helper$job_outcome extends AFunction {
    static final Keyword OUTCOME = RT.keyword(null, "outcome");
    static final Keyword COMMITMENT_ID = RT.keyword(null, "commitment_id");
    static final Keyword WAITING = RT.keyword(null, "waiting");
    static final Keyword RUNNING = RT.keyword(null, "running");

    /**
     * Examples: outcome nil and commitment_id nil give :waiting. Outcome nil with commitment_id
     * "c1" gives :running. Any non-nil outcome is returned unchanged.
     */
    public Object invoke(Object job) {
        final Object reported = RT.get(job, OUTCOME);
        if (reported != null) {
            return reported;
        }
        return (RT.get(job, COMMITMENT_ID) == null) ? WAITING : RUNNING;
    }
}
