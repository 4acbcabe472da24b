/*
 * Loads welsabex.server.core once, from the static block. __init0 fills the constant fields, then
 * load switches to the namespace and runs its ns setup. It marks the namespace as loaded and binds
 * route, handle and -main in that order. The fields must be set before load reads them, which is
 * why __init0 runs first.
 */
package welsabex.server;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

/**
 * Namespace loader for welsabex.server.core, which core's static block loads: it binds -main, and
 * the functions that answer each HTTP request, before main reads -main.
 */
public class core__init {
/**
 * Written only by __init0 and read only by load.
 */
public static Var const__0;
public static AFn const__1;
public static AFn const__2;
public static Var const__3;
public static Var const__4;
public static Var const__5;

static {
    __init0();
    // Binds the current namespace and loader for load; the finally pops them even if load throws.
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("welsabex.server.core__init").getClassLoader());
    try {
        load();
    } finally {
        Var.popThreadBindings();
    }
}

public static void load() {
    ((IFn)const__0.getRawRoot()).invoke(const__1);
    ((IFn)new core$loading__5340__auto____6510()).invoke();
    // Marks the namespace loaded unless it is clojure.core; here const__1 is welsabex.server.core,
    // so the branch is always taken.
    if(!((Symbol)const__1).equals(const__2)) {
        try {
            // commute on the *loaded-libs* ref has to run inside a ref transaction, hence
            // runInTransaction.
            LockingTransaction.runInTransaction(new core$fn__6512());
        } catch(Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
    // Each var's metadata: its arglists and where it stands in core.clj.
    const__3.setMeta((IPersistentMap)RT.readString("{:arglists ([persistence method path params body]) :line 16 :column 1 :file \"welsabex/server/core.clj\"}"));
    const__3.bindRoot(new core$route());
    const__4.setMeta((IPersistentMap)RT.readString("{:arglists ([database exchange]) :line 72 :column 1 :file \"welsabex/server/core.clj\"}"));
    const__4.bindRoot(new core$handle());
    const__5.setMeta((IPersistentMap)RT.readString("{:arglists ([& args]) :line 95 :column 1 :file \"welsabex/server/core.clj\"}"));
    const__5.bindRoot(new core$_main());
}

public static void __init0() {
    const__0 = (Var) RT.var("clojure.core", "in-ns");
    const__1 = (AFn) Symbol.intern(null, "welsabex.server.core");
    const__2 = (AFn) Symbol.intern(null, "clojure.core");
    const__3 = (Var) RT.var("welsabex.server.core", "route");
    const__4 = (Var) RT.var("welsabex.server.core", "handle");
    const__5 = (Var) RT.var("welsabex.server.core", "-main");
}
}
