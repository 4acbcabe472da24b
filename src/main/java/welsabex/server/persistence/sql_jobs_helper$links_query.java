package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * links-query: the parent and child of each link of the tree that params name by tree_id.
 */
public final class sql_jobs_helper$links_query extends AFunction {
    static final Var SELECT = RT.var("honeysql.helpers", "select");
    static final Var FROM = RT.var("honeysql.helpers", "from");
    static final Var WHERE = RT.var("honeysql.helpers", "where");

    public Object invoke(Object params) {
        // This answers a query map and runs nothing; the caller formats and executes it.
        return WHERE.invoke(FROM.invoke(SELECT.invoke(RT.keyword(null, "parent_job_id"), RT.keyword(null, "child_job_id")),
                RT.keyword(null, "dependencies")),
                RT.vector(RT.keyword(null, "="), RT.keyword(null, "tree_id"), RT.get(params, RT.keyword(null, "tree_id"))));
    }
}
