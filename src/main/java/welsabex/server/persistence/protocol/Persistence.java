package welsabex.server.persistence.protocol;

/**
 * The interface that (defprotocol Persistence ...) in welsabex.server.persistence.protocol
 * compiles to: every store of agents, trees, jobs and their contracts, and every decorator of one,
 * implements it. Names are munged as the compiler gives them (agent! is agent_BANG_).
 */
public interface Persistence {
    /**
     * agent! takes the agent details from a request body. route ignores what it answers.
     */
    Object agent_BANG_(Object agent_details);

    Object insert_tree_BANG_(Object tree_id, Object root_job_id);

    Object insert_jobs_BANG_(Object jobs);

    Object insert_dependency_BANG_(Object dependency);

    Object insert_contract_BANG_(Object job_id);

    Object insert_commitment_BANG_(Object commitment_id, Object contract, Object agent_details);

    Object insert_result_BANG_(Object commitment_id, Object result);

    /**
     * params maps column keywords to the values to match. route also passes raw query params here,
     * with string values.
     */
    Object get_jobs(Object params);

    Object get_dependency_links(Object params);

    /**
     * A missing tree is answered as nil, and route turns that into a 404.
     */
    Object get_tree(Object tree_id);
}
