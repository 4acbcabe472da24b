package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

import java.util.UUID;

/**
 * agent-record: the row of an agent that select-agent found no match for. It keeps only the details
 * that select-agent matches on, so the same details find this row again.
 */
public final class agents_helper$agent_record extends AFunction {
    static final Keyword AGENT_ID = RT.keyword(null, "agent_id");
    static final Keyword HOSTNAME = RT.keyword(null, "hostname");
    static final Keyword SYSTEM_NAME = RT.keyword(null, "system_name");
    static final Keyword SYSTEM_VERSION = RT.keyword(null, "system_version");

    public Object invoke(Object agent_details) {
        // Each call draws a new random agent_id. Missing details are stored as nil, and any other
        // detail keys are dropped.
        return RT.map(AGENT_ID, UUID.randomUUID().toString(), HOSTNAME, RT.get(agent_details, HOSTNAME),
                SYSTEM_NAME, RT.get(agent_details, SYSTEM_NAME), SYSTEM_VERSION, RT.get(agent_details, SYSTEM_VERSION));
    }
}
