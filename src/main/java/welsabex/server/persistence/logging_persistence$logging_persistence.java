package welsabex.server.persistence;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * logging-persistence: decorates a Persistence so that the logger sees every operation on it.
 */
public final class logging_persistence$logging_persistence extends AFunction {
    static final Var CONSTRUCTOR = RT.var("welsabex.server.persistence.logging-persistence", "->LoggingPersistence");

    public Object invoke(Object decorated_persistence, Object logger) {
        // The call goes through the var, so a rebinding of ->LoggingPersistence takes effect. The
        // argument order matches the record fields.
        return CONSTRUCTOR.invoke(decorated_persistence, logger);
    }
}
