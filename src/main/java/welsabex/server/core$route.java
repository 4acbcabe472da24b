package welsabex.server;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import welsabex.server.persistence.protocol.Persistence;

/**
 * route: one request, as its method, its path below /api/, its query params and its decoded body,
 * made into the operation of a job on persistence. Answers the status and the body to send.
 */
public final class core$route extends AFunction {
    static final Keyword JOB_ID = RT.keyword(null, "job_id");
    static final Keyword TREE_ID = RT.keyword(null, "tree_id");
    static final Keyword COMMITMENT_ID = RT.keyword(null, "commitment_id");
    static final Keyword JOB_TYPE = RT.keyword(null, "job_type");

    public Object invoke(Object persistence_, Object method, Object path, Object params, Object body) {
        final Persistence persistence = (Persistence) persistence_;
        // split drops trailing empty strings, so "jobs/" is the same as "jobs". An empty path
        // gives [""] and ends in the 404.
        final String[] parts = ((String) path).split("/");
        // A route names the resource; each path segment after it, an id, stands as {}.
        final String route = method + " " + parts[0] + " {}".repeat(parts.length - 1);
        // For a route without an id, this is just the resource name, and no case reads it.
        final String id = parts[parts.length - 1];
        switch (route) {
        case "PUT jobs {}":
            // The job and its dependencies, however deep, become one new tree with this job as root.
            final String tree_id = UUID.randomUUID().toString();
            persistence.agent_BANG_(RT.get(body, RT.keyword(null, "agent")));
            // The tree row comes first, then all jobs in one call, then links, then contracts.
            // Each link and contract is stored after every job it names.
            persistence.insert_tree_BANG_(tree_id, id);
            final List<Object> jobs = new ArrayList<>(), links = new ArrayList<>();
            // The id from the path replaces any job_id in the body. Each dependency must carry its
            // own job_id.
            add_job(jobs, links, tree_id, RT.assoc(body, JOB_ID, id));
            persistence.insert_jobs_BANG_(PersistentVector.create(jobs));
            for (Object link : links) {
                persistence.insert_dependency_BANG_(link);
            }
            for (Object job : jobs) {
                persistence.insert_contract_BANG_(RT.get(job, JOB_ID));
            }
            // The root job is read back, so the reply shows the outcome as stored and derived.
            return RT.vector(201, found(persistence, JOB_ID, id));
        case "GET jobs":
            // Query params go through as they are, with string values.
            return RT.vector(200, persistence.get_jobs(params));
        case "GET jobs {}":
            return RT.vector(200, found(persistence, JOB_ID, id));
        case "PUT commitments":
            // get-jobs answers the oldest job first, so the first waiting one of the type is taken.
            for (ISeq job = RT.seq(persistence.get_jobs(RT.map(JOB_TYPE, RT.get(body, JOB_TYPE)))); job != null; job = job.next()) {
                if (RT.keyword(null, "waiting").equals(RT.get(job.first(), RT.keyword(null, "outcome")))) {
                    // The commitment id comes from the client, and the answer is looked up by that
                    // id.
                    persistence.insert_commitment_BANG_(RT.get(body, COMMITMENT_ID), job.first(), RT.get(body, RT.keyword(null, "agent")));
                    return RT.vector(200, found(persistence, COMMITMENT_ID, RT.get(body, COMMITMENT_ID)));
                }
            }
            // No waiting job of the type gives a 204, which handle sends without a body.
            return RT.vector(204, null);
        case "PUT commitments {}":
            // If no job matches this commitment id, found throws 404 and the result just stored is
            // rolled back.
            persistence.insert_result_BANG_(id, body);
            return RT.vector(200, found(persistence, COMMITMENT_ID, id));
        case "GET trees {}":
            final Object tree = persistence.get_tree(id);
            if (tree == null) {
                throw not_found("no tree " + id);
            }
            return RT.vector(200, RT.assoc(RT.assoc(tree, RT.keyword(null, "jobs"), persistence.get_jobs(RT.map(TREE_ID, id))),
                    RT.keyword(null, "links"), persistence.get_dependency_links(RT.map(TREE_ID, id))));
        default:
            // The message carries the path as received, without the /api/ prefix.
            throw not_found("no route " + method + " " + path);
        }
    }

    // The one job that the param selects; a 404 when there is none, which also rolls back what the
    // request stored.
    static Object found(Persistence persistence, Keyword param, Object value) {
        // Only the first match is used; any later ones are ignored.
        final Object job = RT.first(persistence.get_jobs(RT.map(param, value)));
        if (job == null) {
            throw not_found("no job with " + param.getName() + " " + value);
        }
        return job;
    }

    static ExceptionInfo not_found(String message) {
        return new ExceptionInfo(message, RT.map(RT.keyword(null, "status"), 404));
    }

    // Adds the job's row, then a link to each of its dependencies and their own jobs and links.
    static void add_job(List<Object> jobs, List<Object> links, Object tree_id, Object job) {
        // Only these four keys are stored. Any other key of a job in the body is dropped.
        jobs.add(RT.map(JOB_ID, RT.get(job, JOB_ID), TREE_ID, tree_id, JOB_TYPE, RT.get(job, JOB_TYPE),
                RT.keyword(null, "request_body"), RT.get(job, RT.keyword(null, "request_body"))));
        // Nil or empty dependencies end the recursion. For example, A with dependencies B and C,
        // where B depends on D, gives jobs A, B, D, C and links A-B, B-D, A-C.
        for (ISeq dependency = RT.seq(RT.get(job, RT.keyword(null, "dependencies"))); dependency != null; dependency = dependency.next()) {
            links.add(RT.map(TREE_ID, tree_id, RT.keyword(null, "parent_job_id"), RT.get(job, JOB_ID),
                    RT.keyword(null, "child_job_id"), RT.get(dependency.first(), JOB_ID)));
            add_job(jobs, links, tree_id, dependency.first());
        }
    }
}
