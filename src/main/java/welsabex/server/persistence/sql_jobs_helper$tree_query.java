/*
 * Builds, without running it, the HoneySQL map for SELECT * FROM trees WHERE tree_id = ?, for the
 * caller to format and run.
 */
package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * tree-query: the tree row with that id.
 */
public final class sql_jobs_helper$tree_query extends AFunction {
    static final Var SELECT = RT.var("honeysql.helpers", "select");
    static final Var FROM = RT.var("honeysql.helpers", "from");
    static final Var WHERE = RT.var("honeysql.helpers", "where");

    public Object invoke(Object tree_id) {
        // The id goes in as a value, so formatting turns it into a parameter and not SQL text.
        return WHERE.invoke(FROM.invoke(SELECT.invoke(RT.keyword(null, "*")), RT.keyword(null, "trees")),
                RT.vector(RT.keyword(null, "="), RT.keyword(null, "tree_id"), tree_id));
    }
}
