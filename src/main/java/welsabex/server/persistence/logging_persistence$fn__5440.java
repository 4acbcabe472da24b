package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

import welsabex.server.persistence.logging_persistence.LoggingPersistence;

/**
 * The setup that the defrecord form runs as the namespace loads: the record class is
 * LoggingPersistence, and its positional constructor is bound to ->LoggingPersistence.
 */
public final class logging_persistence$fn__5440 extends AFunction {
    public Object invoke() {
        final Var constructor = RT.var("welsabex.server.persistence.logging-persistence", "->LoggingPersistence");
        // The positional constructor takes the fields in declaration order: the decorated
        // persistence, then the logger.
        constructor.bindRoot(new AFunction() {
            public Object invoke(Object decorated_persistence, Object logger) {
                return new LoggingPersistence(decorated_persistence, logger);
            }
        });
        // The var is returned, not the record or the function.
        return constructor;
    }
}
