package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** Adds the namespace to *loaded-libs*, so that a later require doesn't load it again. */
public final class sql_jobs_helper$fn__6488 extends AFunction {
    public Object invoke() {
        // commute throws unless a transaction is running, so this must run inside one.
        return RT.var("clojure.core", "commute").invoke(RT.var("clojure.core", "*loaded-libs*").deref(),
                RT.var("clojure.core", "conj").getRawRoot(), Symbol.intern("welsabex.server.persistence.sql-jobs-helper"));
    }
}
