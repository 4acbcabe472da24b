package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The namespace's ns form: refers clojure.core and requires what the functions call. */
public final class logging_persistence$loading__5340__auto____4743 extends AFunction {
    public Object invoke() {
        // Only clojure.core is referred, since the record needs no other namespace. The binding is
        // popped in finally.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            return RT.var("clojure.core", "refer").invoke(Symbol.intern("clojure.core"));
        } finally {
            Var.popThreadBindings();
        }
    }
}
