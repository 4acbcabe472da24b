/*
 * Answers true or false by building a HoneySQL query on the dependencies table, formatting it and
 * running it on cnxn.
 */
package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * is-tree-member: a job belongs to a tree when one of the tree's links names it, as parent or child.
 */
public final class sql_jobs_helper$is_tree_member extends AFunction {
    static final Var SELECT = RT.var("honeysql.helpers", "select");
    static final Var FROM = RT.var("honeysql.helpers", "from");
    static final Var WHERE = RT.var("honeysql.helpers", "where");
    static final Var FORMAT = RT.var("honey.sql", "format");
    static final Var QUERY = RT.var("clojure.java.jdbc", "query");
    static final Keyword EQUALS = RT.keyword(null, "=");

    public Object invoke(Object cnxn, Object tree_id, Object job_id) {
        // Reads as WHERE tree_id = ? AND (parent_job_id = ? OR child_job_id = ?), so a job in no
        // link, such as a root without dependencies, counts as no member.
        final Object query = WHERE.invoke(FROM.invoke(SELECT.invoke(RT.keyword(null, "tree_id")), RT.keyword(null, "dependencies")),
                RT.vector(RT.keyword(null, "and"), RT.vector(EQUALS, RT.keyword(null, "tree_id"), tree_id),
                        RT.vector(RT.keyword(null, "or"), RT.vector(EQUALS, RT.keyword(null, "parent_job_id"), job_id),
                                RT.vector(EQUALS, RT.keyword(null, "child_job_id"), job_id))));
        // Only whether a row came back matters; RT.seq of an empty result is null, which gives
        // false.
        return RT.seq(QUERY.invoke(cnxn, FORMAT.invoke(query))) != null;
    }
}
