/*
 * Sets up the sql-persistence namespace: with the compiler's loader bound to this class's loader,
 * it refers clojure.core and then requires the agents and jobs helper namespaces, the HoneySQL
 * namespaces, java.jdbc and data.json.
 */
package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The namespace's ns form: refers clojure.core and requires what the functions call. */
public final class sql_persistence$loading__5340__auto____5467 extends AFunction {
    public Object invoke() {
        // Binding Compiler.LOADER lets require load through the same class loader as this class;
        // popping it in finally keeps the binding from outliving the call even when a require
        // throws.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            RT.var("clojure.core", "refer").invoke(Symbol.intern("clojure.core"));
            return RT.var("clojure.core", "require").invoke(Symbol.intern("welsabex.server.persistence.agents-helper"),
                    Symbol.intern("welsabex.server.persistence.sql-jobs-helper"), Symbol.intern("honeysql.helpers"),
                    Symbol.intern("honey.sql"), Symbol.intern("clojure.java.jdbc"), Symbol.intern("clojure.data.json"));
        } finally {
            Var.popThreadBindings();
        }
    }
}
