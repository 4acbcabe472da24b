/*
 * Defines the Clojure namespace welsabex.server.persistence.agents-helper and sets up two of its
 * Vars when the class is first initialized. The static block fills the constant fields, pushes the
 * namespace and class-loader bindings, runs load and then pops those bindings. load switches into
 * the namespace and runs its setup steps. It then binds select-agent to a HoneySQL query over the
 * agents table and agent-record to a function object, setting each Var's metadata before its root.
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
 * Namespace loader for welsabex.server.persistence.agents-helper; the static block runs once per
 * class loader, so the Vars below are bound when the class is first touched.
 */
public class agents_helper__init {
/**
 * Filled once by __init0; load reads them, so __init0 must run first.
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
public static AFn const__9;
public static Var const__10;
public static Var const__11;
public static Var const__12;
public static Keyword const__13;
public static Keyword const__14;
public static Keyword const__15;
public static Keyword const__16;
public static Keyword const__17;
public static Keyword const__18;
public static AFn const__19;
public static Keyword const__20;
public static Keyword const__21;
public static AFn const__22;
public static Keyword const__23;
public static Keyword const__24;
public static AFn const__25;
public static AFn const__26;
public static Var const__27;
public static Keyword const__28;
public static Object const__29;
public static Object const__30;
public static AFn const__31;

static {
    __init0();
    // Thread bindings pushed here must be popped in the finally block, otherwise they would stay
    // on this thread if load threw.
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("welsabex.server.persistence.agents_helper__init").getClassLoader());
    try {
        load();
    } finally {
        Var.popThreadBindings();
    }
}

public static void load() {
    ((IFn)const__0.getRawRoot()).invoke(const__1);
    new agents_helper$loading__5340__auto____5469().invoke();
    // The two symbols here are agents-helper and clojure.core, which differ, so the transaction
    // step always runs.
    if(!((Symbol)const__1).equals(const__2)) {
        try {
            // Runs the step inside an STM transaction, which may retry it on conflict.
            LockingTransaction.runInTransaction(new agents_helper$fn__5773());
        } catch(Exception e) {
            // rethrow unchanged without declaring the checked exception
            throw Util.sneakyThrow(e);
        }
    }
    Var var = const__3;
    var.setMeta((IPersistentMap)const__9);
    // Builds select * from agents, then adds the where clause: the call nests as
    // where(from(select(:*), :agents), [:and ...]). The ?-prefixed keywords are HoneySQL named
    // parameters, so callers supply hostname, system_name and system_version when formatting.
    var.bindRoot(((IFn)const__10.getRawRoot()).invoke(((IFn)const__11.getRawRoot()).invoke(((IFn)const__12.getRawRoot()).invoke(const__13), const__14), const__26));
    var = const__27;
    var.setMeta((IPersistentMap)const__31);
    // Each load binds a new function instance as the root, replacing any earlier one.
    var.bindRoot(new agents_helper$agent_record());
}

public static void __init0() {
    const__0 = RT.var("clojure.core", "in-ns");
    const__1 = Symbol.intern(null, "welsabex.server.persistence.agents-helper");
    const__2 = Symbol.intern(null, "clojure.core");
    const__3 = RT.var("welsabex.server.persistence.agents-helper", "select-agent");
    const__4 = (Keyword) RT.keyword(null, "line");
    const__5 = RT.intCast(7);
    const__6 = (Keyword) RT.keyword(null, "column");
    const__7 = RT.intCast(1);
    const__8 = (Keyword) RT.keyword(null, "file");
    // Holds the same line, column and file values as the separate keyword and int constants above,
    // built as one map.
    const__9 = (AFn) RT.map(new Object[]{RT.keyword(null, "line"), RT.intCast(7), RT.keyword(null, "column"), RT.intCast(1), RT.keyword(null, "file"), "welsabex/server/persistence/agents_helper.clj"});
    const__10 = RT.var("honeysql.helpers", "where");
    const__11 = RT.var("honeysql.helpers", "from");
    const__12 = RT.var("honeysql.helpers", "select");
    const__13 = RT.keyword(null, "*");
    const__14 = RT.keyword(null, "agents");
    const__15 = (Keyword) RT.keyword(null, "and");
    const__16 = (Keyword) RT.keyword(null, "=");
    const__17 = (Keyword) RT.keyword(null, "hostname");
    const__18 = (Keyword) RT.keyword(null, "?hostname");
    const__19 = (AFn) RT.vector(new Object[]{RT.keyword(null, "="), RT.keyword(null, "hostname"), RT.keyword(null, "?hostname")});
    const__20 = (Keyword) RT.keyword(null, "system_name");
    const__21 = (Keyword) RT.keyword(null, "?system_name");
    const__22 = (AFn) RT.vector(new Object[]{RT.keyword(null, "="), RT.keyword(null, "system_name"), RT.keyword(null, "?system_name")});
    const__23 = (Keyword) RT.keyword(null, "system_version");
    const__24 = (Keyword) RT.keyword(null, "?system_version");
    const__25 = (AFn) RT.vector(new Object[]{RT.keyword(null, "="), RT.keyword(null, "system_version"), RT.keyword(null, "?system_version")});
    // The where condition is an :and of three equality clauses, each comparing a column to its
    // parameter. All three must match for a row to be selected.
    const__26 = (AFn) RT.vector(new Object[]{RT.keyword(null, "and"), RT.vector(new Object[]{RT.keyword(null, "="), RT.keyword(null, "hostname"), RT.keyword(null, "?hostname")}), RT.vector(new Object[]{RT.keyword(null, "="), RT.keyword(null, "system_name"), RT.keyword(null, "?system_name")}), RT.vector(new Object[]{RT.keyword(null, "="), RT.keyword(null, "system_version"), RT.keyword(null, "?system_version")})});
    const__27 = RT.var("welsabex.server.persistence.agents-helper", "agent-record");
    const__28 = (Keyword) RT.keyword(null, "arglists");
    // Arglists metadata records a single arity taking agent-details; it documents the function but
    // does not enforce how it is called.
    const__29 = PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "agent-details")})}));
    const__30 = RT.intCast(15);
    const__31 = (AFn) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "agent-details")})})), RT.keyword(null, "line"), RT.intCast(15), RT.keyword(null, "column"), RT.intCast(1), RT.keyword(null, "file"), "welsabex/server/persistence/agents_helper.clj"});
}
}
