/*
 * Starts the service. It takes the port from the first argument or the environment and builds the
 * PostgreSQL connection map from PG* variables. It runs the schema script through java.jdbc, then
 * hands each request under /api/ to handle along with that same map. It returns the HttpServer
 * value.
 */
package welsabex.server;

import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Util;
import clojure.lang.Var;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * -main: reads the settings, brings the database's tables up to schema.sql and serves the API. The
 * server's own thread keeps the process running once -main has returned.
 */
public final class core$_main extends RestFn {
    /**
     * Looked up through the var, so each request calls whatever handle is bound to at that moment.
     */
    static final Var HANDLE = RT.var("welsabex.server.core", "handle");

    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object args) {
        final Map<String, String> env = System.getenv();
        // The first argument, when present, wins over PORT, and with neither the port is 3000; a
        // value that isn't a number fails here with NumberFormatException, before any database
        // work.
        final int port = Integer.parseInt((RT.first(args) != null) ? (String) RT.first(args) : env.getOrDefault("PORT", "3000"));
        final Object database = RT.map(RT.keyword(null, "dbtype"), "postgresql",
                RT.keyword(null, "host"), env.getOrDefault("PGHOST", "localhost"), RT.keyword(null, "port"), env.getOrDefault("PGPORT", "5432"),
                RT.keyword(null, "dbname"), env.getOrDefault("PGDATABASE", "welsabex"), RT.keyword(null, "user"),
                env.getOrDefault("PGUSER", "welsabex"), RT.keyword(null, "password"), env.getOrDefault("PGPASSWORD", "welsabex"));
        // The whole of schema.sql goes as one statement vector, and it runs on every start,
        // against a database that may already hold the tables.
        RT.var("clojure.java.jdbc", "execute!").invoke(database,
                RT.vector(RT.var("clojure.core", "slurp").invoke(core.class.getResource("/welsabex/server/schema.sql"))));
        final HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            // sneakyThrow lets the checked IOException, such as a port already in use, leave a
            // method that declares none.
            throw Util.sneakyThrow(e);
        }
        server.createContext("/api/", exchange -> HANDLE.invoke(database, exchange));
        // No executor is set, so handlers run on the one thread that start creates, one request at
        // a time.
        server.start();
        System.out.println("welsabex server listening on port " + port);
        return server;
    }
}
