/*
 * Loads the sql-jobs-helper namespace once, then checks how a job row's outcome is derived:
 * waiting with no commitment, running once committed, and the stored outcome when there is one. It
 * also checks that fix-job-outcome fills a nil outcome and that normalise-job cleans up a joined
 * row.
 */
package welsabex.server.persistence;

import static org.junit.Assert.assertEquals;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

import org.junit.BeforeClass;
import org.junit.Test;

public class SqlJobsHelperTest {
    static final String NS = "welsabex.server.persistence.sql-jobs-helper";

    @BeforeClass
    public static void load() {
        RT.var("clojure.core", "require").invoke(Symbol.intern(NS));
    }

    @Test
    public void jobOutcomeIsReportedElseGivenByContractAndCommitment() {
        final IFn jobOutcome = RT.var(NS, "job-outcome");
        assertEquals(RT.readString(":waiting"), jobOutcome.invoke(RT.readString("{:job_id \"j\"}")));
        assertEquals(RT.readString(":waiting"), jobOutcome.invoke(RT.readString("{:contract_id \"c\"}")));
        assertEquals(RT.readString(":running"), jobOutcome.invoke(RT.readString("{:contract_id \"c\" :commitment_id \"m\"}")));
        assertEquals(RT.readString(":error"), jobOutcome.invoke(RT.readString("{:commitment_id \"m\" :outcome :error}")));
        assertEquals(RT.readString("{:commitment_id \"m\" :outcome :running}"),
                RT.var(NS, "fix-job-outcome").invoke(RT.readString("{:commitment_id \"m\" :outcome nil}")));
        // The _2 copies of the join keys are dropped, job_type and outcome become keywords, and
        // request_body and result are parsed from JSON with keyword keys.
        assertEquals(RT.readString("{:job_id \"j\" :contract_id \"c\" :commitment_id \"m\" :job_type :build"
                + " :request_body {:size 2} :outcome :success :result [1]}"),
                RT.var(NS, "normalise-job").invoke(RT.readString("{:job_id \"j\" :job_id_2 \"j\" :contract_id \"c\""
                        + " :contract_id_2 \"c\" :commitment_id \"m\" :commitment_id_2 \"m\" :job_type \"build\""
                        + " :request_body \"{\\\"size\\\":2}\" :outcome \"success\" :result \"[1]\"}")));
    }
}
