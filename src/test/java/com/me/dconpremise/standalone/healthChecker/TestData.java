/*
 * Fills the test database with a fixed estate and empties it again, so test classes start from
 * known rows. Each insert goes through execute, which runs its statements in the given order on
 * one connection and rethrows any SQLException as an IllegalStateException. clear reads the public
 * schema's table names first and then truncates them all in one statement. insertEstate calls
 * insertAccounts before its own rows, so an estate always includes the two accounts. The rows use
 * fixed ids, and the test classes here call clear before inserting.
 */
package com.me.dconpremise.standalone.healthChecker;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows the tests insert into the stand-in database, and their removal.
 */
public final class TestData {

    /**
     * Read once when the class loads, so every row and every assertion built from NOW refers to
     * the same instant.
     */
    public static final long NOW = System.currentTimeMillis();
    /**
     * 86400000 ms is one day, so this lies 864000000 ms before NOW; the tests treat it as past a
     * one-day limit and within a twenty-day one.
     */
    public static final long TEN_DAYS_AGO = NOW - 10L * 86400000L;

    /**
     * Only static helpers live here, so no instance is needed.
     */
    private TestData() {
    }

    /**
     * Runs the statements in order on a single Statement; a failing one stops those after it, and
     * the ones already run are not undone here.
     */
    public static void execute(String... statements) {
        try (Connection con = RelationalAPI.getInstance().getConnection(); Statement statement = con.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        } catch (SQLException e) {
            // Unchecked, so setup and cleanup methods need not declare SQLException; the cause
            // keeps the database error.
            throw new IllegalStateException(e);
        }
    }

    /** Removes every row of every table. */
    public static void clear() {
        // The names are gathered and the query's resources closed before truncating, so the
        // TRUNCATE runs through execute on its own connection.
        List<String> tables = new ArrayList<>();
        // pg_tables lists every table in the public schema, so a table added to the schema later
        // is cleared without changing this code.
        try (Connection con = RelationalAPI.getInstance().getConnection(); Statement statement = con.createStatement();
             java.sql.ResultSet rs = statement.executeQuery("SELECT tablename FROM pg_tables WHERE schemaname = 'public'")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // One TRUNCATE over all tables with CASCADE, so foreign keys between them do not stop the
        // removal; tables a and b give "TRUNCATE a, b CASCADE".
        execute("TRUNCATE " + String.join(", ", tables) + " CASCADE");
    }

    /**
     * Two local accounts, admin (administrator) and guest, both with password Admin@123 as a
     * SHA-512 digest of password and salt.
     */
    public static void insertAccounts() {
        // Both accounts share this digest since they share password and salt; the salt and
        // algorithm written beside it in AaaPassword are the ones passed here.
        String hash = com.adventnet.authentication.util.AuthUtil.getEncryptedPassword("Admin@123", "s4lt", "SHA-512");
        // VALUES lists are positional, so each must follow the table's column order; id 1 links
        // the admin rows across tables and id 2 the guest rows, ending in the Administrator and
        // Guest roles the role count reads.
        execute("INSERT INTO AaaUser VALUES (1, 'admin'), (2, 'guest')",
                "INSERT INTO AaaLogin VALUES (1, 1, 'admin', '-'), (2, 2, 'guest', '-')",
                "INSERT INTO AaaAccount VALUES (1, 1), (2, 2)",
                "INSERT INTO AaaPassword VALUES (1, '" + hash + "', 's4lt', 'SHA-512'), (2, '" + hash + "', 's4lt', 'SHA-512')",
                "INSERT INTO AaaAccPassword VALUES (1, 1), (2, 2)",
                "INSERT INTO AaaRole VALUES (1, 'Common_Write'), (2, 'Common_Read')",
                "INSERT INTO AaaAuthorizedRole VALUES (1, 1), (2, 2)",
                "INSERT INTO UMRole VALUES (1, 'Administrator'), (2, 'Guest')",
                "INSERT INTO UsersRoleMapping VALUES (1, 1), (2, 2)");
    }

    /**
     * A managed estate: offices 2 and 3 with distribution servers (201 assigned but not installed
     * and out of date, 202 current), four agents of three systems (102 and 104 silent for ten
     * days, 102 not upgraded), build history, a maintenance schedule, two queues (one pending for
     * ten days), access logs, a replication policy and server parameters.
     */
    public static void insertEstate() {
        // The accounts give the estate its two users, which the scope summary counts.
        insertAccounts();
        // Times are concatenated as epoch milliseconds, so agents 102 and 104 and server 201 read
        // as last seen ten days ago; build history rows are 300, 40 and 100 days old, with types
        // 1, 2 and 3.
        execute("INSERT INTO SyMParameter VALUES ('MasterAgentVersion', '11.3.2400.2.W'), ('enableRedis', 'false'), ('LastMaintenanceTime', '2026-12-10 03:00:00'),"
                        + " ('UPDATE_DOWNLOAD_URL', 'http://localhost/updates'), ('LATEST_BUILD_VERSION', '11.3.2500'), ('UPDATE_VERSION_TYPE', 'release'), ('showVersionMsg', 'true'), ('isMSP', 'true')",
                "INSERT INTO CustomerInfo VALUES (1, 'Acme')",
                "INSERT INTO Resource VALUES (101, 'pc-win-1'), (102, 'pc-win-2'), (103, 'mac-1'), (104, 'linux-1'), (201, 'ds-branch-a'), (202, 'ds-branch-b')",
                "INSERT INTO ManagedComputer VALUES (101, '11.3.2400.2.W', 'Windows', true), (102, '11.3.2300.1.W', 'Windows', true), (103, '11.3.2400.1.M', 'Mac', true), (104, '11.3.2400.1.L', 'Linux', false)",
                "INSERT INTO AgentContact VALUES (101, " + NOW + ", " + NOW + "), (102, " + TEN_DAYS_AGO + ", " + TEN_DAYS_AGO + "), (103, " + NOW + ", " + NOW + "), (104, " + TEN_DAYS_AGO + ", NULL)",
                "INSERT INTO BranchOfficeDetails VALUES (1, 'Local Office', false), (2, 'Branch A', true), (3, 'Branch B', true)",
                "INSERT INTO BranchMemberResourceRel VALUES (1, 101), (2, 102), (2, 103), (3, 104)",
                "INSERT INTO DisServerDetails VALUES (201, 2, '11.3.2300.1.W', 21, NULL, NULL, " + TEN_DAYS_AGO + ", " + TEN_DAYS_AGO + "), (202, 3, '11.3.2400.2.W', 1, 10003, 101, " + NOW + ", " + NOW + ")",
                "INSERT INTO ReplicationPolicy VALUES (1, 'Default policy', 512)",
                "INSERT INTO DCServerBuildHistory VALUES (112300, 1, " + (NOW - 300L * 86400000L) + "), (112400, 2, " + (NOW - 40L * 86400000L) + "), (112350, 3, " + (NOW - 100L * 86400000L) + ")",
                "INSERT INTO Schedule VALUES (1, 'MaintenanceWorkSchedule', '1,3', 1, 3, 30, 0)",
                "INSERT INTO Task_Input VALUES (1, 1, 3, '2026-12-20 03:30:00')",
                "INSERT INTO DCQueueMetaData VALUES (1, 'inventory-data', 'invqueuetable', 'q'), (2, 'patch-data', 'patchqueuetable', 'q')",
                "INSERT INTO DCQueueSummary VALUES (1, 25, " + TEN_DAYS_AGO + "), (2, 0, -1)",
                "INSERT INTO AccessLogData VALUES ('Overall', '2026-12-15 00:00:00', 1073741824, '1 GB'), ('Overall', '2026-12-16 00:00:00', 536870912, '512 MB'), ('PerDay', '2026-12-16 00:00:00', 1, '1 KB')");
    }
}
