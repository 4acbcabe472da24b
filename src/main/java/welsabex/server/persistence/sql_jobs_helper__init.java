/*
 * Loads the namespace welsabex.server.persistence.sql-jobs-helper into the Clojure runtime when
 * the class is initialised. The static block fills the constant fields first, pushes namespace and
 * class-loader bindings, then runs load(). load() switches to the namespace, runs its setup steps,
 * and installs eight functions (job-outcome through tree-query) as var roots, each with arglists,
 * line, column and file metadata. load() depends on the constants already being set.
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

public class sql_jobs_helper__init {

    /**
     * Runs in a fixed order: switch namespace, run the loading function, run the setup function in
     * a transaction, then attach metadata and a root function to each of the eight vars.
     */
    public static void load() {
        ((IFn)(const__0.getRawRoot())).invoke(const__1);
        new sql_jobs_helper$loading__5340__auto____5776().invoke();
        // Namespace setup runs in a transaction unless this is clojure.core itself
        if (!((Symbol)const__1).equals(const__2)) {
            try {
                // runInTransaction may run the function again if the transaction retries, so its
                // body has to give the same result when repeated.
                LockingTransaction.runInTransaction(new sql_jobs_helper$fn__6488());
            } catch (Exception e) {
                // rethrow unchanged without declaring the checked exception
                throw Util.sneakyThrow(e);
            }
        }
        final Var jobOutcomeVar = const__3;
        jobOutcomeVar.setMeta(((IPersistentMap)(const__11)));
        // bindRoot makes this function instance the value that every thread sees when it has no
        // binding of its own for the var.
        jobOutcomeVar.bindRoot(new sql_jobs_helper$job_outcome());
        final Var fixJobOutcomeVar = const__12;
        fixJobOutcomeVar.setMeta(((IPersistentMap)(const__15)));
        fixJobOutcomeVar.bindRoot(new sql_jobs_helper$fix_job_outcome());
        final Var normaliseJobVar = const__16;
        normaliseJobVar.setMeta(((IPersistentMap)(const__19)));
        normaliseJobVar.bindRoot(new sql_jobs_helper$normalise_job());
        final Var normaliseJobRowsVar = const__20;
        normaliseJobRowsVar.setMeta(((IPersistentMap)(const__23)));
        normaliseJobRowsVar.bindRoot(new sql_jobs_helper$normalise_job_rows());
        final Var commitmentRecordVar = const__24;
        commitmentRecordVar.setMeta(((IPersistentMap)(const__27)));
        commitmentRecordVar.bindRoot(new sql_jobs_helper$commitment_record());
        final Var isTreeMemberVar = const__28;
        isTreeMemberVar.setMeta(((IPersistentMap)(const__31)));
        isTreeMemberVar.bindRoot(new sql_jobs_helper$is_tree_member());
        final Var linksQueryVar = const__32;
        linksQueryVar.setMeta(((IPersistentMap)(const__35)));
        linksQueryVar.bindRoot(new sql_jobs_helper$links_query());
        final Var treeQueryVar = const__36;
        treeQueryVar.setMeta(((IPersistentMap)(const__39)));
        treeQueryVar.bindRoot(new sql_jobs_helper$tree_query());
    }
    /**
     * Holds the clojure.core/in-ns var, whose raw root load() calls.
     */
    public static Var const__0;
    /**
     * Compared with const__2 to decide whether the transaction step runs; they differ here, so it
     * does.
     */
    public static AFn const__1;
    public static AFn const__2;
    /**
     * Fields const__3 through const__11 describe job-outcome: the var, the metadata keys and
     * values taken one by one, and the finished map that setMeta uses.
     */
    public static Var const__3;
    public static Keyword const__4;
    public static Object const__5;
    public static Keyword const__6;
    public static Object const__7;
    public static Keyword const__8;
    public static Object const__9;
    public static Keyword const__10;
    public static AFn const__11;
    /**
     * Each later var has four fields: the var, its arglists, its line number, and its full
     * metadata map.
     */
    public static Var const__12;
    public static Object const__13;
    public static Object const__14;
    public static AFn const__15;
    public static Var const__16;
    public static Object const__17;
    public static Object const__18;
    public static AFn const__19;
    public static Var const__20;
    public static Object const__21;
    public static Object const__22;
    public static AFn const__23;
    public static Var const__24;
    public static Object const__25;
    public static Object const__26;
    public static AFn const__27;
    public static Var const__28;
    public static Object const__29;
    public static Object const__30;
    public static AFn const__31;
    public static Var const__32;
    public static Object const__33;
    public static Object const__34;
    public static AFn const__35;
    public static Var const__36;
    public static Object const__37;
    public static Object const__38;
    public static AFn const__39;

    static {
        // Must come first, because load() reads the const fields and would hit nulls if they were
        // unset.
        __init0();
        // Pushes thread bindings for the current namespace and loader, using this class's own
        // class loader, so in-ns can set the namespace.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("welsabex.server.persistence.sql_jobs_helper__init").getClassLoader());
        try{
            load();
        } finally {
            // Pops those bindings even when load() throws, so the calling thread's namespace is
            // left as it was.
            Var.popThreadBindings();
        }
    }

    /**
     * Resolves each var by namespace and name, creating it if needed, and builds the symbols,
     * keywords and metadata maps that load() attaches.
     */
    public static void __init0() {
        const__0 = RT.var("clojure.core", "in-ns");
        const__1 = Symbol.intern(null, "welsabex.server.persistence.sql-jobs-helper");
        const__2 = Symbol.intern(null, "clojure.core");
        const__3 = RT.var("welsabex.server.persistence.sql-jobs-helper", "job-outcome");
        const__4 = ((Keyword)(RT.keyword(null, "arglists")));
        // A list holding one vector, so job-outcome is recorded as having a single arity that
        // takes one argument named job.
        const__5 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job") }) }));
        const__6 = ((Keyword)(RT.keyword(null, "line")));
        const__7 = 15;
        const__8 = ((Keyword)(RT.keyword(null, "column")));
        const__9 = 1;
        const__10 = ((Keyword)(RT.keyword(null, "file")));
        const__11 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job") }) })),
                RT.keyword(null, "line"), 15, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__12 = RT.var("welsabex.server.persistence.sql-jobs-helper", "fix-job-outcome");
        const__13 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job") }) }));
        const__14 = 24;
        const__15 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job") }) })),
                RT.keyword(null, "line"), 24, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__16 = RT.var("welsabex.server.persistence.sql-jobs-helper", "normalise-job");
        const__17 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job") }) }));
        const__18 = 29;
        const__19 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job") }) })),
                RT.keyword(null, "line"), 29, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__20 = RT.var("welsabex.server.persistence.sql-jobs-helper", "normalise-job-rows");
        const__21 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job-rows") }) }));
        const__22 = 36;
        const__23 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "job-rows") }) })),
                RT.keyword(null, "line"), 36, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__24 = RT.var("welsabex.server.persistence.sql-jobs-helper", "commitment-record");
        // commitment-record has a single arity with three arguments: commitment-id, contract-id
        // and agent.
        const__25 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null,
                "commitment-id"), Symbol.intern(null, "contract-id"), Symbol.intern(null, "agent") }) }));
        const__26 = 40;
        const__27 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null,
                "commitment-id"), Symbol.intern(null, "contract-id"), Symbol.intern(null, "agent") }) })),
                RT.keyword(null, "line"), 40, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__28 = RT.var("welsabex.server.persistence.sql-jobs-helper", "is-tree-member");
        // is-tree-member takes cnxn, tree-id and job-id, in that order.
        const__29 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "cnxn"),
                Symbol.intern(null, "tree-id"), Symbol.intern(null, "job-id") }) }));
        const__30 = 46;
        const__31 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "cnxn"),
                Symbol.intern(null, "tree-id"), Symbol.intern(null, "job-id") }) })), RT.keyword(null, "line"), 46,
                RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__32 = RT.var("welsabex.server.persistence.sql-jobs-helper", "links-query");
        const__33 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "params") }) }));
        const__34 = 55;
        const__35 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "params") }) })),
                RT.keyword(null, "line"), 55, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
        const__36 = RT.var("welsabex.server.persistence.sql-jobs-helper", "tree-query");
        const__37 = PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "tree-id") }) }));
        const__38 = 64;
        const__39 = ((AFn)(RT.map(new Object[] { RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(new Object[] { RT.vector(new Object[] { Symbol.intern(null, "tree-id") }) })),
                RT.keyword(null, "line"), 64, RT.keyword(null, "column"), 1, RT.keyword(null, "file"),
                "welsabex/server/persistence/sql_jobs_helper.clj" })));
    }
}
