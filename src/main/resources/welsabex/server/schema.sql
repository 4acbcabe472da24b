-- The tables that sql-persistence reads and writes. Applied at each start, so each statement may
-- find its table already there. Request bodies and results are JSON text.
CREATE TABLE IF NOT EXISTS agents (agent_id TEXT PRIMARY KEY, hostname TEXT, system_name TEXT, system_version TEXT);
CREATE TABLE IF NOT EXISTS trees (tree_id TEXT PRIMARY KEY, root_job_id TEXT);
CREATE TABLE IF NOT EXISTS jobs (job_id TEXT PRIMARY KEY, tree_id TEXT, job_type TEXT, request_body TEXT,
                                 created TIMESTAMP DEFAULT clock_timestamp());
CREATE TABLE IF NOT EXISTS dependencies (tree_id TEXT, parent_job_id TEXT, child_job_id TEXT);
CREATE TABLE IF NOT EXISTS contracts (contract_id TEXT PRIMARY KEY, job_id TEXT);
CREATE TABLE IF NOT EXISTS commitments (commitment_id TEXT PRIMARY KEY, contract_id TEXT, agent_id TEXT, claimed TIMESTAMP);
CREATE TABLE IF NOT EXISTS results (commitment_id TEXT PRIMARY KEY, outcome TEXT, result TEXT);
