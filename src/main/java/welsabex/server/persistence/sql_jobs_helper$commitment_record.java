/*
 * Builds the commitment row from a commitment id, a contract id and an agent map, of which only
 * :agent_id is kept.
 */
package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

import java.sql.Timestamp;

/**
 * commitment-record: the row that records which agent took a contract, and when.
 */
public final class sql_jobs_helper$commitment_record extends AFunction {
    static final Keyword COMMITMENT_ID = RT.keyword(null, "commitment_id");
    static final Keyword CONTRACT_ID = RT.keyword(null, "contract_id");
    static final Keyword AGENT_ID = RT.keyword(null, "agent_id");
    static final Keyword CLAIMED = RT.keyword(null, "claimed");

    /**
     * claimed is the JVM clock at this call, as a java.sql.Timestamp for JDBC; an agent map
     * without :agent_id gives a nil agent_id.
     */
    public Object invoke(Object commitment_id, Object contract_id, Object agent) {
        return RT.map(COMMITMENT_ID, commitment_id, CONTRACT_ID, contract_id, AGENT_ID, RT.get(agent, AGENT_ID),
                CLAIMED, new Timestamp(System.currentTimeMillis()));
    }
}
