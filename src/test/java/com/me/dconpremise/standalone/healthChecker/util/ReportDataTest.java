/*
 * Checks the data of the home and scope of management tabs computed from the estate, and how the
 * limits in the health properties change it. The estate is inserted once, then HealthCheckUtil is
 * initialised and DSStatusCheckerUtil's instance created. The helpers rebuild a tab on each call,
 * so a changed property or row shows at once. Tests that change rows put them back in finally
 * blocks because all tests share one estate; properties and the store.loc and backup.loc system
 * properties are restored after each test.
 */
package com.me.dconpremise.standalone.healthChecker.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.me.dconpremise.standalone.healthChecker.TestData;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The report data of both tabs, computed from the estate in the stand-in database, and the rules
 * it rests on.
 */
class ReportDataTest {

    /**
     * Set once in insertEstate and shared by all tests.
     */
    private static HealthCheckUtil healthCheckUtil;
    /**
     * Changed in place by tests; restoreSettings refills it from savedProps.
     */
    private final Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();
    /**
     * A fresh copy per test instance, taken before the test changes anything.
     */
    private final Properties savedProps = (Properties) healthProps.clone();

    @BeforeAll
    static void insertEstate() {
        TestData.clear();
        TestData.insertEstate();
        healthCheckUtil = HealthCheckUtil.getInstance();
        healthCheckUtil.initialize();
        // Creates the instance after the estate is in place, before any test asks for it.
        DSStatusCheckerUtil.getInstance();
    }

    @AfterAll
    static void removeEstate() {
        TestData.clear();
    }

    @AfterEach
    void restoreSettings() {
        healthProps.clear();
        healthProps.putAll(savedProps);
        // storageChecks sets both paths; clearing them keeps other tests on the defaults.
        System.clearProperty("store.loc");
        System.clearProperty("backup.loc");
    }

    private static JSONObject homeTab() {
        // Rebuilt on every call, so property changes made earlier in a test take effect.
        return new JSONObject(healthCheckUtil.getHomeTab());
    }

    private static JSONObject somTab() {
        return new JSONObject(healthCheckUtil.getSomTab());
    }

    @Test
    void homeTabHoldsEverySectionComputedFromTheEstate() {
        JSONObject home = homeTab();
        for (String section : new String[]{"uems_service_minimum_requirements", "database_details", "build_details", "license_details", "server_components",
                "web_server", "customer_environment", "storage_location", "server_maintenance", "queue_details"}) {
            // The section name is the failure message, so a missing or non-object section is
            // named.
            assertTrue(home.get(section) instanceof JSONObject, section);
        }
        JSONObject requirements = home.getJSONObject("uems_service_minimum_requirements");
        // Matches the JVM's processor count, so the test holds on any host.
        assertEquals(Runtime.getRuntime().availableProcessors(), requirements.getInt("available_thread"));
        JSONObject pgsql = home.getJSONObject("database_details").getJSONObject("postgres_sql");
        assertEquals("localhost", pgsql.getString("host"));
        assertFalse(pgsql.getBoolean("is_db_corrupted"));
        // The estate fills several tables, so the list of tables by row count cannot be empty.
        assertTrue(pgsql.getJSONObject("top_row_count_tables").getJSONArray("table_rows").length() > 0);
        JSONObject build = home.getJSONObject("build_details");
        // The last detected build is current; build types 1 and 2 only, the lowest number first installed.
        assertEquals("112400", build.getString("current_build"));
        // The type 1 row is 300 days old and has the lowest number, so it gives the first
        // installed date, formatted in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date(TestData.NOW - 300L * 86400000L)), build.getString("first_installed_date"));
        // The 112400 row, 40 days old, gives both current_build and this date.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date(TestData.NOW - 40L * 86400000L)), build.getString("last_installed_date"));
        // LATEST_BUILD_VERSION names a later build than 112400.
        assertTrue(build.getBoolean("update_required"));
        // All three history rows are listed, the type 3 row included.
        assertEquals(3, build.getJSONArray("build_history").length());
        JSONObject maintenance = home.getJSONObject("server_maintenance");
        assertEquals("Every FIRST and THIRD weeks on SUNDAY at 03:30:00 of the month", maintenance.getString("server_maintenance_time"));
        // The next run is read from the Task_Input row as stored.
        assertEquals("2026-12-20 03:30:00", maintenance.getString("next_maintenance_scheduled_time"));
        JSONObject queues = home.getJSONObject("queue_details");
        // inventory-data has 25 entries pending for ten days; patch-data has 0 and -1, so only one
        // queue counts.
        assertEquals(1, queues.getInt("no_of_queue_with_pending_data_for_2ormore_days"));
        assertEquals("inventory-data", queues.getJSONArray("data").getJSONObject(0).getString("queueName"));
        // True even though no webserver.name is set in this test.
        assertTrue(home.getJSONObject("web_server").getBoolean("nginx_enabled"));
        assertEquals("Recommended to perform Antivirus Detection test!", home.getJSONObject("customer_environment").getString("antivirus_detection_status"));
    }

    @Test
    void somTabHoldsEverySectionComputedFromTheEstate() {
        JSONObject som = somTab();
        JSONObject summary = som.getJSONObject("som_summary");
        // Counts come straight from the rows: one customer, two branch offices besides the local
        // one, two servers, three of the four computers flagged true, and two users.
        assertEquals(1, summary.getInt("customer_count"));
        assertEquals(2, summary.getInt("remote_office_count"));
        assertEquals(2, summary.getInt("distribution_server_count"));
        assertEquals(3, summary.getInt("computer_count"));
        assertEquals(2, summary.getInt("user_count"));
        JSONObject communication = som.getJSONObject("agent_communication");
        // Agents 102, 103 and 104 sit in offices 2 and 3, which have servers; 101 is in the local
        // office.
        assertEquals(3, communication.getInt("ds_communication_count"));
        assertEquals(1, communication.getInt("direct_communication_count"));
        assertEquals(1, communication.getInt("local_office_count"));
        JSONObject ds = som.getJSONObject("distribution_server_status");
        // DS 201 has NULL where 202 has values, so it counts as assigned but not installed.
        assertEquals(1, ds.getJSONObject("ds_yet_to_install").getInt("no_of_remote_office_with_ds_assigned_but_not_installed"));
        // DS 201 runs 11.3.2300.1.W against the master 11.3.2400.2.W.
        assertEquals(1, ds.getInt("ds_yet_to_upgrade"));
        // DS 201 was last seen ten days ago.
        assertEquals(1, ds.getJSONObject("ds_offline_or_replication_failed").getInt("no_of_ds_with_offline_or_replication_failed_for_n_days"));
        JSONObject agentToDs = ds.getJSONObject("agent_to_ds_communication");
        // Branch A holds 102 and 103, and only 102 was seen ten days ago.
        assertEquals(1, agentToDs.getJSONObject("total_number_of_remote_agents_not_contacted_ds").getInt("Branch A"));
        assertEquals(2, agentToDs.getLong("total_number_of_remote_agents"));
        JSONArray nonHealthy = ds.getJSONObject("non_healthy_ds").getJSONArray("data_values");
        // Each entry is office id, state and two counts; office 3's server is connected, but its
        // only agent, 104, is inactive, 100 percent of the office.
        assertEquals("[[2,\"yet_to_install\",2,1],[3,\"connected\",1,1]]", nonHealthy.toString());
        JSONObject agents = som.getJSONObject("agent_status");
        // Agents 102 and 104 were last seen ten days ago.
        assertEquals(2, agents.getInt("no_of_agents_not_contacted_for_n_days"));
        // 101 and 102 are the Windows agents.
        assertEquals(2, agents.getJSONObject("agents_by_os").getInt("Windows"));
        assertEquals("11.3.2400.1.M", agents.getJSONObject("latest_agent_versions").getString("Mac"));
        // Only 102 runs a version below the master agent version.
        assertEquals("[[\"pc-win-2\",\"11.3.2300.1.W\",\"Windows\"]]", agents.getJSONObject("agents_not_upgraded").getJSONArray("data_values").toString());
        JSONObject bandwidth = som.getJSONObject("bandwidth");
        // Two days of Overall rows; 1073741824 plus 536870912 bytes is 1.5 times 1073741824, and
        // the PerDay row is not added.
        assertEquals(2, bandwidth.getJSONObject("bandwidth_usage").getInt("number_of_days"));
        assertEquals("1.5", bandwidth.getJSONObject("bandwidth_usage").getString("total_bandwidth"));
        assertEquals("Default policy", bandwidth.getJSONArray("replication_policy").getJSONObject(0).getString("policy_name"));
        // The same Branch A count as in the DS status above.
        assertEquals(1, bandwidth.getJSONObject("WAN_Agent").getJSONObject("remote_agents_not_contacted_ds").getInt("Branch A"));
    }

    @Test
    void thresholdsComeFromHealthCheckProperties() {
        // 20 days is past the ten-day age of every silent row, so each count falls to 0.
        healthProps.setProperty("DaysAgentNotContactDS", "20");
        healthProps.setProperty("dsOfflineDays", "20");
        healthProps.setProperty("DaysAgentNotContactServer", "20");
        // A limit of 30 is above the 25 pending entries, so the queue no longer counts.
        healthProps.setProperty("qCountLimit", "30");
        JSONObject som = somTab();
        JSONObject ds = som.getJSONObject("distribution_server_status");
        assertEquals(0, ds.getJSONObject("agent_to_ds_communication").getInt("no_of_remote_agent_not_contacted_ds_for_n_days"));
        assertEquals(0, ds.getJSONObject("ds_offline_or_replication_failed").getInt("no_of_ds_with_offline_or_replication_failed_for_n_days"));
        assertEquals(0, som.getJSONObject("agent_status").getInt("no_of_agents_not_contacted_for_n_days"));
        assertEquals(0, homeTab().getJSONObject("queue_details").getInt("no_of_queue_with_pending_data_for_2ormore_days"));
        // With a count limit of 0, the days decide: 20 excludes the ten-day-old queue and 5
        // includes it.
        healthProps.setProperty("qCountLimit", "0");
        healthProps.setProperty("daysInQueue", "20");
        assertEquals(0, homeTab().getJSONObject("queue_details").getInt("no_of_queue_with_pending_data_for_2ormore_days"));
        healthProps.setProperty("daysInQueue", "5");
        assertEquals(1, homeTab().getJSONObject("queue_details").getInt("no_of_queue_with_pending_data_for_2ormore_days"));
        // A value that is not a number spoils the whole tab, as the code documents.
        healthProps.setProperty("qCountLimit", "many");
        // The error flag replaces the sections of the tab.
        assertTrue(homeTab().getBoolean("error"));
    }

    @Test
    void requirementsUseTheLowestTierWithoutALicence() {
        JSONObject requirements = homeTab().getJSONObject("uems_service_minimum_requirements");
        // Core and thread needs double on a virtual machine; the RAM need stays 4.
        int factor = requirements.getBoolean("is_virtual_machine") ? 2 : 1;
        assertEquals(2 * factor, requirements.getInt("required_core"));
        assertEquals(4 * factor, requirements.getInt("required_thread"));
        assertEquals("4", requirements.getString("required_ram"));
        // Compared with the host's real cores, so the test holds on any machine.
        assertEquals(requirements.getInt("available_core") >= 2 * factor, requirements.getBoolean("core_requirement_satisfied"));
    }

    @Test
    void distributionServerRules() {
        DSStatusCheckerUtil ds = DSStatusCheckerUtil.getInstance();
        assertEquals(1, ds.getDSAssignedButNotInstalled());
        // DS 201 is ten days silent: past 1 day, within 20.
        assertEquals(1, ds.getDSNotContacted(1));
        assertEquals(0, ds.getDSNotContacted(20));
        // Moving 202 below the master version makes both servers count.
        TestData.execute("UPDATE DisServerDetails SET ds_version = '11.3.2000.1.W' WHERE resource_id = 202");
        try {
            assertEquals(2, ds.getDsYetToUpgradeCount());
            TestData.execute("DELETE FROM SyMParameter WHERE param_name = 'MasterAgentVersion'");
            // With no master version to compare against, no server counts.
            assertEquals(0, ds.getDsYetToUpgradeCount());
        } finally {
            // Restored in finally so later tests see the estate as inserted even after a failed
            // assertion.
            TestData.execute("UPDATE DisServerDetails SET ds_version = '11.3.2400.2.W' WHERE resource_id = 202",
                    "INSERT INTO SyMParameter VALUES ('MasterAgentVersion', '11.3.2400.2.W')");
        }
        // A connected DS is non-healthy only while more than 90% of its office's agents are inactive.
        TestData.execute("INSERT INTO Resource VALUES (105, 'pc-win-3')", "INSERT INTO BranchMemberResourceRel VALUES (3, 105)",
                "INSERT INTO AgentContact VALUES (105, " + TestData.NOW + ", " + TestData.NOW + ")");
        // Agent 105, seen now, makes office 3 one of two inactive, 50 percent, so office 3 drops
        // out of the list.
        try {
            assertEquals("[[2,\"yet_to_install\",2,1]]", new JSONObject(ds.getNonHealthyDS()).getJSONArray("data_values").toString());
        } finally {
            // Removed in reverse order of insertion, contact and membership before the resource.
            TestData.execute("DELETE FROM AgentContact WHERE resource_id = 105", "DELETE FROM BranchMemberResourceRel WHERE resource_id = 105",
                    "DELETE FROM Resource WHERE resource_id = 105");
        }
    }

    @Test
    void rolesAreCountedPerRole() {
        JSONArray roles = healthCheckUtil.getRolesWithCount();
        // The TreeSet sorts the entries, so the check does not depend on row order.
        Set<String> counts = new TreeSet<>();
        for (int i = 0; i < roles.length(); i++) {
            counts.add(roles.getJSONObject(i).getString("Role") + "=" + roles.getJSONObject(i).getInt("Count"));
        }
        // One user per role: admin is mapped to Administrator and guest to Guest.
        assertEquals("[Administrator=1, Guest=1]", counts.toString());
    }

    @Test
    void storageChecks() throws Exception {
        // An existing folder, so free space can be read for it.
        File patchStore = Files.createTempDirectory("patch-store").toFile();
        try {
            System.setProperty("store.loc", patchStore.getAbsolutePath());
            // The Java escapes make this the network path \\nas\backup, which must count as
            // remote.
            System.setProperty("backup.loc", "\\\\nas\\backup");
            // A limit no disk reaches, so the patch store reads as low on space.
            healthProps.setProperty("lowStorageSizeThresholdInGB", "100000000");
            // -5 is below any endpoint count, so moving the local patch store to a remote location
            // is called for.
            healthProps.setProperty("minLicensedEndpointCountForRemoteStorage", "-5");
            JSONObject storage = homeTab().getJSONObject("storage_location");
            JSONObject store = storage.getJSONObject("patch_store_location");
            assertTrue(store.getBoolean("low_disk_space"));
            assertNotEquals("not_found", store.getString("free_space"));
            assertTrue(store.getBoolean("is_remote_location_migration_required"));
            JSONObject backup = storage.getJSONObject("backup_location");
            assertTrue(backup.getBoolean("is_remote"));
            // A backup path that is already remote needs no move.
            assertFalse(backup.getBoolean("is_remote_location_migration_required"));
            JSONObject repository = storage.getJSONObject("software_repository_location");
            // The repository location is not found here, so its free space reads not_found and it
            // is not flagged as low.
            assertEquals("not_found", repository.getString("free_space"));
            assertFalse(repository.getBoolean("low_disk_space"));
        } finally {
            // delete succeeds only on an empty folder, and the test writes nothing into it.
            patchStore.delete();
        }
    }
}
