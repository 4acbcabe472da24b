/*
 * Turns one exchange into persistence calls and a JSON reply. The body is read as JSON with
 * keyword keys, and the raw query becomes a map from keyword to decoded string. Then route runs
 * inside db-transaction* over a logging wrapper around the SQL persistence. The [status body] that
 * route returns, or the status and message of an exception, is written back, and the finally
 * closes the exchange even when writing fails.
 */
package welsabex.server;

import clojure.lang.AFunction;
import clojure.lang.IExceptionInfo;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * handle: answers one HTTP request under /api/. It runs in one database transaction, so a request
 * that fails stores nothing; its error is answered as JSON with its message.
 */
public final class core$handle extends AFunction {
    /**
     * Held as vars, so a redefined route or persistence builder takes effect on the next request.
     */
    static final Var ROUTE = RT.var("welsabex.server.core", "route");
    static final Var SQL_PERSISTENCE = RT.var("welsabex.server.persistence.sql-persistence", "sql-persistence");
    static final Var LOGGING_PERSISTENCE = RT.var("welsabex.server.persistence.logging-persistence", "logging-persistence");
    static final Var DB_TRANSACTION = RT.var("clojure.java.jdbc", "db-transaction*");
    static final Var READ_STR = RT.var("clojure.data.json", "read-str");
    static final Var WRITE_STR = RT.var("clojure.data.json", "write-str");
    static final Var KEYWORD = RT.var("clojure.core", "keyword");
    static final Keyword STATUS = RT.keyword(null, "status");

    public Object invoke(Object database, Object exchange_) {
        final HttpExchange exchange = (HttpExchange) exchange_;
        Object answer;
        try {
            final String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A blank body becomes nil instead of a JSON parse error; keys become keywords, so
            // {"agent": ...} reads as {:agent ...}.
            final Object body = text.isBlank() ? null : READ_STR.invoke(text, RT.keyword(null, "key-fn"), KEYWORD.getRawRoot());
            IPersistentMap params = RT.map();
            final String query = exchange.getRequestURI().getRawQuery();
            // Example: ?job_type=build&x reads as {:job_type "build", :x ""}; a repeated name
            // keeps its last value, since assoc replaces it.
            for (String param : (query == null) ? new String[0] : query.split("&")) {
                // Limit 2 splits only at the first =, so a=b=c gives name a and value b=c.
                final String[] pair = param.split("=", 2);
                params = params.assoc(KEYWORD.invoke(URLDecoder.decode(pair[0], StandardCharsets.UTF_8)),
                        URLDecoder.decode((pair.length > 1) ? pair[1] : "", StandardCharsets.UTF_8));
            }
            // A final copy of params, which the anonymous function below can capture.
            final Object request_params = params;
            // db-transaction* commits when the function returns and rolls back when it throws, so
            // a 404 from route undoes what the request inserted.
            answer = DB_TRANSACTION.invoke(database, new AFunction() {
                public Object invoke(Object cnxn) {
                    // The logger prints each operation on the persistence on standard output.
                    final Object persistence = LOGGING_PERSISTENCE.invoke(SQL_PERSISTENCE.invoke(cnxn),
                            RT.var("clojure.core", "prn").getRawRoot());
                    // The path with /api/ cut off, e.g. /api/jobs/7 gives jobs/7; the context
                    // passes only paths that start with /api/.
                    return ROUTE.invoke(persistence, exchange.getRequestMethod(),
                            exchange.getRequestURI().getPath().substring("/api/".length()), request_params, body);
                }
            }, RT.map());
        } catch (Exception e) {
            // Only an ex-info carries a status, as route's 404s do; any other exception, or an
            // ex-info without :status, gives 500, and a null message is written as the text null.
            final Object status = (e instanceof IExceptionInfo) ? RT.get(((IExceptionInfo) e).getData(), STATUS) : null;
            answer = RT.vector((status == null) ? 500 : status, RT.map(RT.keyword(null, "error"), String.valueOf(e.getMessage())));
        }
        try {
            final int status = ((Number) RT.nth(answer, 0)).intValue();
            // 204 is sent with length -1, which means no body and no Content-Type, so route's nil
            // body is never written.
            if (status == 204) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                final byte[] json = ((String) WRITE_STR.invoke(RT.nth(answer, 1))).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The length is the byte count of the UTF-8 text, not the character count, so
                // non-ASCII text is sized correctly.
                exchange.sendResponseHeaders(status, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
            }
        } catch (IOException e) {
            throw Util.sneakyThrow(e);
        } finally {
            exchange.close();
        }
        return null;
    }
}
