/*
 * Defines the Clojure namespace welsabex.server.persistence.logging-persistence and binds its
 * logging-persistence Var during class initialization. The static block first fills the constants,
 * then runs load under pushed namespace and loader bindings and pops them afterwards. load enters
 * the namespace, runs its setup and transaction steps and one further top-level step. It then sets
 * metadata on logging-persistence and binds it to a function object.
 */
package welsabex.server.persistence;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Namespace loader for welsabex.server.persistence.logging-persistence; loaded once when the class
 * initializes.
 */
public class logging_persistence__init {
/**
 * Set by __init0 before load reads them.
 */
public static Var const__0;
public static AFn const__1;
public static AFn const__2;
public static Var const__3;
public static Keyword const__4;
public static Object const__5;
public static Keyword const__6;
public static Object const__7;
public static Keyword const__8;
public static Object const__9;
public static Keyword const__10;
public static AFn const__11;

static {
    __init0();
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("welsabex.server.persistence.logging_persistence__init").getClassLoader());
    try {
        load();
    } finally {
        // Runs even if load throws, so the bindings pushed above never outlive initialization.
        Var.popThreadBindings();
    }
}

public static void load() {
    ((IFn)const__0.getRawRoot()).invoke(const__1);
    new logging_persistence$loading__5340__auto____4743().invoke();
    // The namespace symbol never equals clojure.core here, so this branch is always taken.
    if(!((Symbol)const__1).equals(const__2)) {
        try {
            LockingTransaction.runInTransaction(new logging_persistence$fn__5437());
        } catch(Exception e) {
            // rethrow unchanged without declaring the checked exception
            throw Util.sneakyThrow(e);
        }
    }
    // Runs after the transaction step and before logging-persistence gets its root.
    new logging_persistence$fn__5440().invoke();
    Var var = const__3;
    var.setMeta((IPersistentMap)const__11);
    // Per its arglists metadata, the bound function takes decorated-persistence and logger.
    var.bindRoot(new logging_persistence$logging_persistence());
}

public static void __init0() {
    const__0 = RT.var("clojure.core", "in-ns");
    const__1 = Symbol.intern(null, "welsabex.server.persistence.logging-persistence");
    const__2 = Symbol.intern(null, "clojure.core");
    const__3 = RT.var("welsabex.server.persistence.logging-persistence", "logging-persistence");
    const__4 = (Keyword) RT.keyword(null, "arglists");
    const__5 = PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "decorated-persistence"), Symbol.intern(null, "logger")})}));
    const__6 = (Keyword) RT.keyword(null, "line");
    const__7 = RT.intCast(37);
    const__8 = (Keyword) RT.keyword(null, "column");
    const__9 = RT.intCast(1);
    const__10 = (Keyword) RT.keyword(null, "file");
    const__11 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "decorated-persistence"), Symbol.intern(null, "logger")})})), RT.keyword(null, "line"), RT.intCast(37), RT.keyword(null, "column"), RT.intCast(1), RT.keyword(null, "file"), "welsabex/server/persistence/logging_persistence.clj"});
}
}
