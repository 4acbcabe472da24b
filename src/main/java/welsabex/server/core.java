/*
 * Routes a Java entry point and the Object methods to Clojure functions in the
 * welsabex.server.core namespace. The static fields intern their vars first, and then the static
 * block loads the namespace, which binds them. Each overridden method checks its var on every call
 * and uses the inherited behaviour when it is unbound, while main throws instead.
 */
package welsabex.server;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * Java entry class that delegates to the functions defined in the Clojure
 * namespace welsabex.server.core, falling back to the default Object
 * behaviour when a function isn't bound.
 */
public class core {
    /**
     * Interning creates the var if it is absent, so each lookup below has a var object even before
     * the namespace load binds its root.
     */
    private final static Var mainVar =
        Var.internPrivate("welsabex.server.core", "-main");

    private final static Var equalsVar =
        Var.internPrivate("welsabex.server.core", "-equals");

    private final static Var toStringVar =
        Var.internPrivate("welsabex.server.core", "-toString");

    private final static Var hashCodeVar =
        Var.internPrivate("welsabex.server.core", "-hashCode");

    private final static Var cloneVar =
        Var.internPrivate("welsabex.server.core", "-clone");

    static {
        // Load the Clojure module
        final IFn load = RT.var("clojure.core", "load");
        load.invoke("/welsabex/server/core");
    }

    @Override
    public boolean equals(Object object) {
        final IFn func = (equalsVar.isBound()) ? (IFn) equalsVar.get() : null;
        // The bound function must return a Boolean; any other type ends in a ClassCastException.
        return (func != null) ? ((Boolean) (func.invoke(this, object))).booleanValue() : super.equals(object);
    }

    @Override
    public String toString() {
        final IFn func = (toStringVar.isBound()) ? (IFn) toStringVar.get() : null;
        return (func != null) ? (String) (func.invoke(this)) : super.toString();
    }

    @Override
    public int hashCode() {
        final IFn func = (hashCodeVar.isBound()) ? (IFn) hashCodeVar.get() : null;
        // Any Number is accepted, so a Long 42 becomes int 42, and values outside int range are
        // truncated by intValue.
        return (func != null) ? ((Number) (func.invoke(this))).intValue() : super.hashCode();
    }

    @Override
    public Object clone() {
        try {
            final IFn func = (cloneVar.isBound()) ? (IFn) cloneVar.get() : null;
            // The class does not implement Cloneable, so super.clone throws
            // CloneNotSupportedException, which the catch passes on unwrapped.
            return (func != null) ? (func.invoke(this)) : super.clone();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void main(String[] args) {
        final IFn func = (mainVar.isBound()) ? (IFn) mainVar.get() : null;
        if (func != null) {
            // The array becomes a seq whose elements are spread as separate arguments, so an empty
            // array calls -main with none.
            func.applyTo(RT.seq(args));
        }
        else {
            throw new UnsupportedOperationException("welsabex.server.core/-main not defined");
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at runtime, letting a checked exception leave an
        // undeclared method; the RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
