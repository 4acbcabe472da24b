/*
 * Starts the whole server on a free port and drives its HTTP API end to end: it submits a root job
 * with one dependency, lists the tree's jobs, commits an agent to the one job it can take, reports
 * a result, and reads back the job and the tree's links. call sends each request with
 * java.net.http and decodes any non-empty body with data.json read-str.
 */
package welsabex.server;

import static org.junit.Assert.assertEquals;

import clojure.lang.RT;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

public class CoreTest {
    final HttpClient client = HttpClient.newHttpClient();
    String api;

    // The answer's status, then its body decoded.
    Object[] call(String method, String path, String body) throws Exception {
        final HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create(api + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        return new Object[] {response.statusCode(),
                response.body().isEmpty() ? null : RT.var("clojure.data.json", "read-str").invoke(response.body())};
    }

    @Test
    public void agentsTakeAndReportTheJobsOfASubmittedTree() throws Exception {
        final int port;
        // Binding port 0 makes the OS pick a free port; the socket is closed before main runs so
        // the server can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        core.main(new String[] {String.valueOf(port)});
        api = "http://localhost:" + port + "/api/";
        // New ids and job type each run: the server's database outlives the test.
        final String root = UUID.randomUUID().toString(), child = UUID.randomUUID().toString();
        final String type = "fetch-" + child, agent = "{\"hostname\": \"test-host\", \"system_name\": \"linux\", \"system_version\": \"6.1\"}";
        final Object[] submitted = call("PUT", "jobs/" + root, "{\"job_type\": \"build\", \"request_body\": {\"target\": \"all\"}, \"agent\": "
                + agent + ", \"dependencies\": [{\"job_id\": \"" + child + "\", \"job_type\": \"" + type + "\", \"request_body\": [1]}]}");
        assertEquals(201, submitted[0]);
        final Object tree = RT.get(submitted[1], "tree_id");

        final Object jobs = call("GET", "jobs?tree_id=" + tree, "")[1];
        assertEquals(2, RT.count(jobs));
        assertEquals("waiting", RT.get(RT.first(jobs), "outcome"));
        assertEquals("waiting", RT.get(RT.second(jobs), "outcome"));

        // Only the dependency has the fetch- job type, so the commitment goes to the child; the
        // root's UUID serves here as the commitment's id.
        final Object[] committed = call("PUT", "commitments", "{\"commitment_id\": \"" + root + "\", \"job_type\": \"" + type
                + "\", \"agent\": " + agent + "}");
        assertEquals(child, RT.get(committed[1], "job_id"));
        assertEquals("running", RT.get(committed[1], "outcome"));
        // With the only fetch- job already taken, a second commitment gets 204 and no job.
        assertEquals(204, call("PUT", "commitments", "{\"commitment_id\": \"" + child + "\", \"job_type\": \"" + type
                + "\", \"agent\": " + agent + "}")[0]);

        // The result is reported under the commitment id, which is the root's UUID, yet it settles
        // the child job.
        assertEquals(200, call("PUT", "commitments/" + root, "{\"outcome\": \"success\", \"result\": {\"bytes\": 12}}")[0]);
        final Object done = call("GET", "jobs/" + child, "")[1];
        assertEquals("success", RT.get(done, "outcome"));
        // read-str gives whole JSON numbers as Long, hence 12L.
        assertEquals(RT.map("bytes", 12L), RT.get(done, "result"));

        assertEquals(RT.vector(RT.map("parent_job_id", root, "child_job_id", child)), RT.get(call("GET", "trees/" + tree, "")[1], "links"));
        assertEquals(404, call("GET", "jobs/" + UUID.randomUUID(), "")[0]);
    }
}
