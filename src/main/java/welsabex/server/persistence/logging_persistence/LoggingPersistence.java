/*
 * Wraps another Persistence. Each of its ten protocol methods first passes the logger a map of the
 * operation's keyword and an argument vector. It then forwards the same arguments to the wrapped
 * store and returns that answer unchanged.
 */
package welsabex.server.persistence.logging_persistence;

import clojure.lang.IFn;
import clojure.lang.RT;

import welsabex.server.persistence.protocol.Persistence;

/**
 * The record (defrecord LoggingPersistence [decorated-persistence logger]): the logger sees each
 * operation, with its arguments, before decorated-persistence answers it.
 */
public final class LoggingPersistence implements Persistence {
    /**
     * Typed as Object; decorated_persistence must implement Persistence and logger must be an IFn,
     * or the first call fails with ClassCastException.
     */
    public final Object decorated_persistence;
    public final Object logger;

    public LoggingPersistence(Object decorated_persistence, Object logger) {
        this.decorated_persistence = decorated_persistence;
        this.logger = logger;
    }

    /**
     * Example: insert_tree_BANG_("t1", "j1") logs {:operation :insert-tree!, :arguments ["t1"
     * "j1"]}; logging comes before the call, so an operation that then throws has still been
     * logged.
     */
    private Persistence logged(String operation, Object... arguments) {
        ((IFn) logger).invoke(RT.map(RT.keyword(null, "operation"), RT.keyword(null, operation), RT.keyword(null, "arguments"), RT.vector(arguments)));
        return (Persistence) decorated_persistence;
    }

    public Object agent_BANG_(Object agent_details) {
        return logged("agent!", agent_details).agent_BANG_(agent_details);
    }

    public Object insert_tree_BANG_(Object tree_id, Object root_job_id) {
        return logged("insert-tree!", tree_id, root_job_id).insert_tree_BANG_(tree_id, root_job_id);
    }

    public Object insert_jobs_BANG_(Object jobs) {
        return logged("insert-jobs!", jobs).insert_jobs_BANG_(jobs);
    }

    public Object insert_dependency_BANG_(Object dependency) {
        return logged("insert-dependency!", dependency).insert_dependency_BANG_(dependency);
    }

    public Object insert_contract_BANG_(Object job_id) {
        return logged("insert-contract!", job_id).insert_contract_BANG_(job_id);
    }

    public Object insert_commitment_BANG_(Object commitment_id, Object contract, Object agent_details) {
        return logged("insert-commitment!", commitment_id, contract, agent_details)
                .insert_commitment_BANG_(commitment_id, contract, agent_details);
    }

    public Object insert_result_BANG_(Object commitment_id, Object result) {
        return logged("insert-result!", commitment_id, result).insert_result_BANG_(commitment_id, result);
    }

    public Object get_jobs(Object params) {
        return logged("get-jobs", params).get_jobs(params);
    }

    public Object get_dependency_links(Object params) {
        return logged("get-dependency-links", params).get_dependency_links(params);
    }

    public Object get_tree(Object tree_id) {
        return logged("get-tree", tree_id).get_tree(tree_id);
    }
}
