/*
 * Runs as the namespace loads: with this class's loader bound as Compiler.LOADER, it loads the
 * persistence namespaces, java.jdbc and data.json that core's functions reach through vars.
 */
package welsabex.server;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The namespace's ns form: refers clojure.core and requires what the functions call. */
public final class core$loading__5340__auto____6510 extends AFunction {
    public Object invoke() {
        // The binding covers only refer and require, and the finally pops it even when a require
        // fails.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            RT.var("clojure.core", "refer").invoke(Symbol.intern("clojure.core"));
            return RT.var("clojure.core", "require").invoke(Symbol.intern("welsabex.server.persistence.sql-persistence"),
                    Symbol.intern("welsabex.server.persistence.logging-persistence"), Symbol.intern("clojure.java.jdbc"),
                    Symbol.intern("clojure.data.json"));
        } finally {
            Var.popThreadBindings();
        }
    }
}
