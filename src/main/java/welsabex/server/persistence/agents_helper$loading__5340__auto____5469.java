package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The namespace's ns form: refers clojure.core and requires what the functions call. */
public final class agents_helper$loading__5340__auto____5469 extends AFunction {
    public Object invoke() {
        // Compiler.LOADER is bound to this class's loader for the require. The finally pops it
        // even when the require fails.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            RT.var("clojure.core", "refer").invoke(Symbol.intern("clojure.core"));
            // select-agent is built from honeysql.helpers as soon as the namespace loads.
            return RT.var("clojure.core", "require").invoke(Symbol.intern("honeysql.helpers"));
        } finally {
            Var.popThreadBindings();
        }
    }
}
