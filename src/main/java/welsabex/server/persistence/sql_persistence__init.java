/*
 * Loads the namespace welsabex.server.persistence.sql-persistence when the class is initialised,
 * in the same order as the jobs helper: fill constants, push bindings, switch namespace, run setup
 * in a transaction, then install one function. That function, sql-persistence, takes a single cnxn
 * argument.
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

public class sql_persistence__init {

    /**
     * Calls in-ns with the namespace symbol, runs the loading function and the transaction step,
     * then binds the single var.
     */
    public static void load() {
        ((IFn)(const__0.getRawRoot())).invoke(const__1);
        new sql_persistence$loading__5340__auto____5467().invoke();
        // Namespace setup runs in a transaction unless this is clojure.core itself
        if (!((Symbol)const__1).equals(const__2)) {
            try {
                LockingTransaction.runInTransaction(new sql_persistence$fn__6501());
            } catch (Exception e) {
                // rethrow unchanged without declaring the checked exception
                throw Util.sneakyThrow(e);
            }
        }
        final Var sqlPersistenceVar = const__3;
        sqlPersistenceVar.setMeta(((IPersistentMap)(const__11)));
        sqlPersistenceVar.bindRoot(new sql_persistence$sql_persistence());
    }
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
        // Sets the constants before load() reads them.
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("welsabex.server.persistence.sql_persistence__init").getClassLoader());
        try{
            load();
        } finally {
            // Restores the thread's earlier bindings whether or not load() succeeded.
            Var.popThreadBindings();
        }
    }

    /**
     * Builds the in-ns var, both namespace symbols, the sql-persistence var, and its metadata map.
     */
    public static void __init0() {
        const__0 = RT.var("clojure.core", "in-ns");
        const__1 = Symbol.intern(null, "welsabex.server.persistence.sql-persistence");
        const__2 = Symbol.intern(null, "clojure.core");
        const__3 = RT.var("welsabex.server.persistence.sql-persistence", "sql-persistence");
        const__4 = ((Keyword)(RT.keyword(null, "arglists")));
        const__5 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "cnxn") }) }));
        const__6 = ((Keyword)(RT.keyword(null, "line")));
        const__7 = 34;
        const__8 = ((Keyword)(RT.keyword(null, "column")));
        const__9 = 1;
        const__10 = ((Keyword)(RT.keyword(null, "file")));
        const__11 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "cnxn") }) })),
                RT.keyword(null, "line"), 34, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_persistence.clj" })));
    }
}
