-- Stand-in for the host server's database: only the tables and columns that the health checker
-- and the stand-ins in stubs/ read. Ids are BIGINT, times epoch milliseconds (BIGINT) unless the
-- code reads a date, statuses and build numbers INTEGER.

-- Logins, passwords and roles (administrator login, role checks)
CREATE TABLE AaaUser (user_id BIGINT PRIMARY KEY, first_name VARCHAR(100));
CREATE TABLE AaaLogin (login_id BIGINT PRIMARY KEY, user_id BIGINT REFERENCES AaaUser, name VARCHAR(100) NOT NULL, domainname VARCHAR(100) NOT NULL);
CREATE TABLE AaaAccount (account_id BIGINT PRIMARY KEY, login_id BIGINT NOT NULL REFERENCES AaaLogin);
-- PASSWORD is the hex digest, with ALGORITHM, of the password followed by SALT.
CREATE TABLE AaaPassword (password_id BIGINT PRIMARY KEY, password VARCHAR(256) NOT NULL, salt VARCHAR(100) NOT NULL, algorithm VARCHAR(20) NOT NULL);
CREATE TABLE AaaAccPassword (account_id BIGINT NOT NULL REFERENCES AaaAccount, password_id BIGINT NOT NULL REFERENCES AaaPassword);
CREATE TABLE AaaRole (role_id BIGINT PRIMARY KEY, name VARCHAR(100) NOT NULL);
CREATE TABLE AaaAuthorizedRole (account_id BIGINT NOT NULL REFERENCES AaaAccount, role_id BIGINT NOT NULL REFERENCES AaaRole);
CREATE TABLE UMRole (um_role_id BIGINT PRIMARY KEY, um_role_name VARCHAR(100) NOT NULL);
CREATE TABLE UsersRoleMapping (login_id BIGINT NOT NULL REFERENCES AaaLogin, um_role_id BIGINT NOT NULL REFERENCES UMRole);
CREATE TABLE ActiveDirectoryInfo (defaultdomain VARCHAR(100) NOT NULL, servername VARCHAR(255) NOT NULL, secondaryservername VARCHAR(1000),
    isssl BOOLEAN NOT NULL DEFAULT false, port INTEGER);

-- Server parameters (editions, update check, redis, maintenance, master agent version, ...)
CREATE TABLE SyMParameter (param_name VARCHAR(100) PRIMARY KEY, param_value VARCHAR(1000));
CREATE TABLE CustomerInfo (customer_id BIGINT PRIMARY KEY, customer_name VARCHAR(100));

-- Computers, agents, offices and distribution servers
CREATE TABLE Resource (resource_id BIGINT PRIMARY KEY, name VARCHAR(100));
CREATE TABLE ManagedComputer (resource_id BIGINT PRIMARY KEY REFERENCES Resource, agent_version VARCHAR(50), os_name VARCHAR(50) NOT NULL,
    is_managed BOOLEAN NOT NULL DEFAULT true);
CREATE TABLE AgentContact (resource_id BIGINT PRIMARY KEY REFERENCES Resource, last_contact_time BIGINT, last_ds_contact_time BIGINT);
CREATE TABLE BranchOfficeDetails (branch_office_id BIGINT PRIMARY KEY, branch_office_name VARCHAR(100), has_masteragent BOOLEAN NOT NULL DEFAULT false);
CREATE TABLE BranchMemberResourceRel (branch_office_id BIGINT NOT NULL REFERENCES BranchOfficeDetails, resource_id BIGINT NOT NULL REFERENCES Resource);
CREATE TABLE DisServerDetails (resource_id BIGINT PRIMARY KEY REFERENCES Resource, branch_office_id BIGINT REFERENCES BranchOfficeDetails,
    ds_version VARCHAR(50), ds_status INTEGER, error_code INTEGER, ds_sync_status INTEGER, last_contact_time BIGINT, last_success_sync BIGINT);
CREATE TABLE DSComponentDetails (component_name VARCHAR(100) NOT NULL, component_checksum VARCHAR(100));
CREATE TABLE ReplicationPolicy (policy_id BIGINT PRIMARY KEY, policy_name VARCHAR(100), max_bandwidth_kbps INTEGER);

-- Builds, maintenance schedule and database tuning
CREATE TABLE DCServerBuildHistory (build_number INTEGER NOT NULL, build_type INTEGER NOT NULL, build_detected_at BIGINT NOT NULL);
CREATE TABLE Schedule (schedule_id BIGINT PRIMARY KEY, schedule_name VARCHAR(100) NOT NULL, monthly_week_num VARCHAR(20), monthly_week_day INTEGER,
    exe_hours INTEGER, exe_minutes INTEGER, exe_seconds INTEGER);
CREATE TABLE Task_Input (task_id BIGINT PRIMARY KEY, schedule_id BIGINT REFERENCES Schedule, admin_status INTEGER, schedule_time TIMESTAMP);
CREATE TABLE DbOptimization (db_name VARCHAR(50) NOT NULL, param_name VARCHAR(100), param_value VARCHAR(100));

-- Queues and web server access logs
CREATE TABLE DCQueueMetaData (q_metadata_id BIGINT PRIMARY KEY, queue_name VARCHAR(100), queue_table_name VARCHAR(100), queue_class_name VARCHAR(255));
CREATE TABLE DCQueueSummary (q_metadata_id BIGINT PRIMARY KEY REFERENCES DCQueueMetaData, q_count BIGINT, data_posted_time_low BIGINT);
CREATE TABLE AccessLogData (type VARCHAR(50), req_time TIMESTAMP, total_size BIGINT, total_size_readable VARCHAR(50));
