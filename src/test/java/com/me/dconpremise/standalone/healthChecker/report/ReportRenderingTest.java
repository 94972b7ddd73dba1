/*
 * Builds reports from the fixed estate and checks the JSON report and the two HTML pages: the
 * customer page carries headings and counts, and the technician page adds per-item lists. The
 * estate is inserted once for the class and HealthCheckUtil initialised after it. Each test starts
 * from an empty static overview map and a new report, and properties a test changes are put back
 * afterwards from a copy.
 */
package com.me.dconpremise.standalone.healthChecker.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.me.dconpremise.standalone.healthChecker.Reports;
import com.me.dconpremise.standalone.healthChecker.TestData;
import com.me.dconpremise.standalone.healthChecker.meta.HealthCheckMetaData;
import com.me.dconpremise.standalone.healthChecker.report.tab.OverviewTab;
import com.me.dconpremise.standalone.healthChecker.report.tab.ServerSummaryTab;
import com.me.dconpremise.standalone.healthChecker.util.HealthCheckUtil;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The JSON report and the customer and technician pages built from the estate.
 */
class ReportRenderingTest {

    /**
     * The shared properties object of HealthCheckUtil; tests change it in place, so
     * restoreSettings refills it from savedProps.
     */
    private final Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();
    /**
     * JUnit makes a new instance for each test, so this copy is taken before that test changes
     * anything.
     */
    private final Properties savedProps = (Properties) healthProps.clone();
    private HealthCheckMetaData report;

    @BeforeAll
    static void insertEstate() {
        // Clearing first removes rows another test class may have left, since the estate uses
        // fixed ids.
        TestData.clear();
        TestData.insertEstate();
        // Runs only once the estate is in place, so initialisation can read it.
        HealthCheckUtil.getInstance().initialize();
    }

    @AfterAll
    static void removeEstate() {
        TestData.clear();
    }

    @BeforeEach
    void newReport() throws Exception {
        // addOverView adds to this static map, so entries from an earlier test would otherwise
        // show up in this report.
        OverviewTab.overviewMap.clear();
        report = Reports.newReport();
    }

    @AfterEach
    void restoreSettings() {
        // clear and putAll restore the same object in place, since HealthCheckUtil keeps handing
        // out this object.
        healthProps.clear();
        healthProps.putAll(savedProps);
        // The overview test sets this, and clearing it keeps the web server recommendation out of
        // later tests.
        System.clearProperty("webserver.name");
    }

    /**
     * Keeps the page from the overview container onward, so the checks below cannot match text
     * from the tabs before it.
     */
    private static String overview(String html) {
        return html.substring(html.indexOf("id=\"overViewContainer\""));
    }

    @Test
    void customerPageShowsEveryTabAndSection() {
        String html = report.getCustomerHtml();
        // A leftover replace_ marker would mean part of the template was not substituted.
        assertFalse(html.contains("replace_"));
        for (String id : new String[]{"serverHome", "scopeOfManagement", "overView"}) {
            // The id is the failure message, so a failing check names the tab.
            assertTrue(html.contains("id=\"" + id + "Tab\""), id);
            assertTrue(html.contains("id=\"" + id + "Container\""), id);
        }
        for (String heading : new String[]{HealthCheckI18N.SERVER_REQUIREMENTS_CARD_HEADING, HealthCheckI18N.DATABASE_HEALTH_STATUS, HealthCheckI18N.BUILD_DETAILS,
                HealthCheckI18N.LICENSE_DETAILS, HealthCheckI18N.SERVER_COMPONENTS, HealthCheckI18N.CUSTOMER_ENVIRONMENT, HealthCheckI18N.STORAGE_LOCATION,
                HealthCheckI18N.SERVER_MAINTENANCE, HealthCheckI18N.QUEUE_DETAILS, HealthCheckI18N.SOM_SUMMARY, HealthCheckI18N.AGENT_COMMUNICATION_COUNT,
                HealthCheckI18N.DISTRIBUTION_SERVER_STATUS, HealthCheckI18N.AGENT_STATUS, HealthCheckI18N.BANDWIDTH}) {
            assertTrue(html.contains(">" + heading + "<"), heading);
        }
        assertFalse(html.contains(HealthCheckI18N.ERROR));
        // The estate's Schedule and Task_Input rows render as this sentence.
        assertTrue(html.contains("Every FIRST and THIRD weeks on SUNDAY at 03:30:00 of the month"));
        // Only agent 102 runs a version below MasterAgentVersion.
        assertTrue(html.contains(HealthCheckI18N.AGENTS_NOT_UPGRADED + " : 1"));
        // Agent 102 of Branch A was last seen ten days ago, past the one-day limit the sentence
        // names.
        assertTrue(html.contains("Remote Agents not contacted DS for 1 days : 1"));
        // Computer and queue names are technician detail, so the customer page leaves them out.
        assertFalse(html.contains("pc-win-2"));
        assertFalse(html.contains("inventory-data"));
    }

    @Test
    void technicianPageAddsTheDetailLists() {
        String html = report.getTechnicianHtml();
        assertFalse(html.contains("replace_"));
        assertTrue(html.contains("pc-win-2"));
        assertTrue(html.contains("inventory-data"));
        // The technician build list shows the type 3 row too.
        assertTrue(html.contains(">112350<"));
        assertTrue(html.contains(">Administrator<"));
        assertTrue(html.contains(">Branch A<"));
        // DS 201 of Branch A has no install, so it is listed as yet to install.
        assertTrue(html.contains(">" + HealthCheckI18N.YET_TO_INSTALL + "<"));
        assertTrue(html.contains("Default policy"));
    }

    @Test
    void jsonReportHoldsTheTabsTheTechnicianAndOnRequestTheCustomers() {
        // true includes the customer list; the last line checks that false leaves it out.
        JSONObject json = report.getReport(true, "9876");
        assertEquals("9876", json.getString("support_technician_id"));
        assertEquals("Acme", json.getJSONArray("customer_details").getJSONObject(0).getString("customer_name"));
        // With the saved properties the estate calls for no recommendation, so the overview tab is
        // empty.
        assertTrue(json.getJSONObject("overview_tab").isEmpty());
        // All four ManagedComputer rows count, the Linux one marked false included.
        assertEquals(4, json.getJSONObject("scope_of_management_tab").getInt("total_computer_count"));
        assertTrue(json.getJSONObject("home_tab").getJSONObject("license_details").getJSONObject("license_file_details").has("LicenseDetails_ModuleProperties"));
        assertFalse(report.getReport(false, "9876").has("customer_details"));
    }

    @Test
    void sqlServerDatabaseCardShowsItsBackupLocation() {
        // Only the nested object the card reads is built, so the tab renders without the database.
        JSONObject home = new JSONObject().put("database_details",
                new JSONObject().put("ms_sql", new JSONObject().put("mssql_backup_location", "D:\\SQLBackup\\server.bak")));
        // The Java escapes make this D:\SQLBackup\server.bak between tag brackets.
        String backupLocation = ">D:\\SQLBackup\\server.bak<";
        assertTrue(new ServerSummaryTab().getCustomerContainer(home).getElement().contains(backupLocation));
        assertTrue(new ServerSummaryTab().getTechnicianContainer(home).getElement().contains(backupLocation));
    }

    @Test
    void technicianRecommendationsStayOutOfTheCustomerOverview() {
        // The last argument marks the entry as for the technician only.
        OverviewTab.addOverView("technician_only", "Technician problem", "Technician description", true);
        assertFalse(new OverviewTab().getCustomerContainer(null).getElement().contains("Technician problem"));
        assertTrue(new OverviewTab().getTechnicianContainer(null).getElement().contains("Technician problem"));
    }

    @Test
    void overviewListsTheRecommendationsTheDataCallsFor() throws Exception {
        // No black-text in the overview means no recommendation was rendered for the estate as it
        // stands.
        assertFalse(overview(report.getCustomerHtml()).contains("black-text"));

        OverviewTab.overviewMap.clear();
        // The web server name and thresholds of -5, below any endpoint count, make each
        // recommendation apply, and each text is formatted with -5.
        System.setProperty("webserver.name", "apache");
        healthProps.setProperty("redisRecommendedLicensedEndpointCount", "-5");
        healthProps.setProperty("mssqlRecommendedEndpointsCount", "-5");
        healthProps.setProperty("minLicensedEndpointCountForRemoteStorage", "-5");
        String overview = overview(Reports.newReport().getCustomerHtml());
        assertTrue(overview.contains(HealthCheckI18N.NGINX_RECOMMENDED_OVERVIEW_TAB));
        assertTrue(overview.contains(String.format(HealthCheckI18N.REDIS_RECOMMENDED_OVERVIEW_TAB, -5)));
        assertTrue(overview.contains(String.format(HealthCheckI18N.MSSQL_REQUIRED_OVERVIEW_TAB, -5)));
        // The remote location recommendation names the Patch Store as the place to move.
        assertTrue(overview.contains(String.format(HealthCheckI18N.REMOTE_LOCATION_RECOMMENDED_OVERVIEW_TAB, "Patch Store", -5)));
    }
}
