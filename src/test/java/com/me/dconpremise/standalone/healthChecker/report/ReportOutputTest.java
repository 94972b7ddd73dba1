/*
 * Checks what happens to finished reports: the files on disk, the multipart upload, the
 * password-protected zip and the run counter file. cleanUp resets the console, the creator.url
 * property, the report folder, its zip and the database after each test, so the tests do not
 * depend on their order. The upload test runs a local JDK HttpServer on a free port and points the
 * uploader at it through creator.url.
 */
package com.me.dconpremise.standalone.healthChecker.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.mfw.ConsoleOut;
import com.me.dconpremise.standalone.healthChecker.Reports;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.dconpremise.standalone.healthChecker.TestData;
import com.me.dconpremise.standalone.healthChecker.meta.HealthCheckMetaData;
import com.me.dconpremise.standalone.healthChecker.metrack.HealthCheckerMETrackHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * What the tool does with the reports: files, the upload, the zip fallback and the usage record.
 */
class ReportOutputTest {

    /**
     * The folder the report files go into; it is deleted after every test.
     */
    private final File reportFolder = new File(ServerHealthChecker.healthCheckDataFolder);
    /**
     * Collects what the code under test prints through ConsoleOut once a test redirects it here.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @AfterEach
    void cleanUp() throws Exception {
        // Restores the console first so later tests do not print into this test's buffer.
        ConsoleOut.out = System.out;
        System.clearProperty("creator.url");
        FileUtils.deleteDirectory(reportFolder);
        // The zip sits beside the folder with ".zip" appended; delete just returns false when none
        // was made.
        new File(ServerHealthChecker.healthCheckDataFolder + ".zip").delete();
        // Some tests insert the estate, and clearing here keeps its rows out of later tests.
        TestData.clear();
    }

    /**
     * Builds the map the uploader reads: the JSON report, both HTML strings and the three file
     * paths; the customer page holds a non-ASCII letter so the body's encoding can be checked.
     */
    private static Map<String, Object> postData(JSONObject jsonReport) {
        Map<String, Object> data = new HashMap<>();
        data.put("json_report", jsonReport);
        data.put("customer_html_report_string", "<html>customer é</html>");
        data.put("technician_html_report_string", "<html>technician</html>");
        data.put("json_report_file_path", ServerHealthChecker.healthCheckJsonFilePath);
        data.put("customer_html_report_file_path", ServerHealthChecker.healthCheckCustomerHtmlFilePath);
        data.put("technician_html_report_file_path", ServerHealthChecker.healthCheckTechnicianHtmlFilePath);
        return data;
    }

    /**
     * The licence id is nested under home_tab, license_details, license_file_details and
     * LicenseDetails_ModuleProperties; the upload test expects it as the LicID field.
     */
    private static JSONObject reportWithLicenceId() {
        return new JSONObject("{\"home_tab\":{\"license_details\":{\"license_file_details\":{\"LicenseDetails_ModuleProperties\":{\"LicenseID\":\"LIC-42\"}}}}}");
    }

    /**
     * Reading back as UTF-8 and finding the accented letter intact shows the writers use UTF-8 and
     * create the folder that cleanUp deleted.
     */
    @Test
    void reportFilesAreWrittenAsUtf8IntoNewFolders() throws Exception {
        HealthCheckMetaData report = new HealthCheckMetaData();
        report.createJsonFile(ServerHealthChecker.healthCheckJsonFilePath, new JSONObject().put("name", "café"));
        report.createHtmlFile(ServerHealthChecker.healthCheckCustomerHtmlFilePath, "<p>café</p>");
        assertEquals("café", new JSONObject(Files.readString(new File(ServerHealthChecker.healthCheckJsonFilePath).toPath(), StandardCharsets.UTF_8)).getString("name"));
        assertEquals("<p>café</p>", Files.readString(new File(ServerHealthChecker.healthCheckCustomerHtmlFilePath).toPath(), StandardCharsets.UTF_8));
    }

    @Test
    void postSendsTheThreeReportsAndTheLicenceIdAndFailsOnAnErrorStatus() throws Exception {
        StringBuilder request = new StringBuilder();
        // An array so the handler lambda, which can only capture effectively final locals, reads a
        // status the test changes later.
        int[] status = {200};
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records path, Content-Type and body as UTF-8 text separated by newlines, so one
            // string can be checked with startsWith and contains.
            request.append(exchange.getRequestURI().getPath()).append('\n').append(exchange.getRequestHeaders().getFirst("Content-Type")).append('\n')
                    .append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // -1 sends no response body; only the status matters to the uploader.
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("creator.url", "http://127.0.0.1:" + server.getAddress().getPort());
            assertTrue(new PostToCreator().postDataToCreator(postData(reportWithLicenceId()), "9876"));
            String sent = request.toString();
            // The path is built from the fixed owner and app placeholders, and the request must be
            // multipart with a boundary.
            assertTrue(sent.startsWith("/OWNER_NAME_PLACEHOLDER/APP_LINK_NAME_PLACEHOLDER/form/HealthCheckCollector\nmultipart/form-data; boundary="));
            // Each multipart field has its header, a blank line and the value, each line ended by
            // CRLF, hence the \r\n\r\n before the value.
            assertTrue(sent.contains("name=\"LicID\"\r\n\r\nLIC-42\r\n"));
            assertTrue(sent.contains("name=\"TechnicianName\"\r\n\r\n9876\r\n"));
            assertTrue(sent.contains("name=\"JsonReport\"; filename=\"" + new File(ServerHealthChecker.healthCheckJsonFilePath).getName() + "\""));
            assertTrue(sent.contains("name=\"CustomerHtml\"; filename=\"" + new File(ServerHealthChecker.healthCheckCustomerHtmlFilePath).getName() + "\""));
            assertTrue(sent.contains("<html>customer é</html>"));
            assertTrue(sent.contains("name=\"TechnicianHtml\""));

            // The same upload answered with 500 must now return false and print the error message.
            status[0] = 500;
            ConsoleOut.out = new PrintStream(console, true);
            assertFalse(new PostToCreator().postDataToCreator(postData(reportWithLicenceId()), "9876"));
            assertTrue(console.toString().contains("Error while uploading healthCheck Details"));
        } finally {
            // stop(0) closes at once, and sitting in finally it frees the port even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    void postWithoutALicenceIsALicenceError() throws Exception {
        // The report built from the estate carries no licence id, so the upload stops before
        // sending anything.
        TestData.insertEstate();
        ConsoleOut.out = new PrintStream(console, true);
        assertFalse(new PostToCreator().postDataToCreator(postData(Reports.newReport().getReport(false, "9876")), "9876"));
        // trim drops the trailing line ending, so the whole console output must be that one
        // message.
        assertEquals("License error.", console.toString().trim());
    }

    @Test
    void zipFallbackOpensOnlyWithTheTechnicianPassword() throws Exception {
        new HealthCheckMetaData().createHtmlFile(ServerHealthChecker.healthCheckCustomerHtmlFilePath, "<html></html>");
        // The argument is the technician password that encrypts the archive.
        ServerHealthChecker.archiveHealthCheckReport("tech-secret");
        File zip = new File(ServerHealthChecker.healthCheckDataFolder + ".zip");
        assertTrue(zip.isFile());
        // The 7za integrity test exits with 0 for the right password and non-zero for a wrong one,
        // which shows the archive is encrypted; 7za must be on the path.
        assertEquals(0, new ProcessBuilder("7za", "t", "-ptech-secret", zip.getAbsolutePath()).start().waitFor());
        assertNotEquals(0, new ProcessBuilder("7za", "t", "-pwrong", zip.getAbsolutePath()).start().waitFor());
    }

    @Test
    void everyRunIsCountedInTheUsageRecord() throws Exception {
        // The record lives beside the report folder, not in it, so cleanUp leaves it and counts
        // grow across runs; the test therefore compares with the counts found first.
        File record = new File(reportFolder.getParentFile(), "HealthCheckerMETrack.json");
        JSONObject before = record.exists() ? new JSONObject(Files.readString(record.toPath())).getJSONObject("run_count_by_type") : new JSONObject();
        // The first argument is the run type, used as the key in run_count_by_type; the second is
        // the failure reason, null in the next call.
        new HealthCheckerMETrackHandler().buildMETrackData(3, "-");
        new HealthCheckerMETrackHandler().buildMETrackData(-1, null);
        JSONObject after = new JSONObject(Files.readString(record.toPath()));
        assertEquals(before.optInt("3") + 1, after.getJSONObject("run_count_by_type").getInt("3"));
        assertEquals(before.optInt("-1") + 1, after.getJSONObject("run_count_by_type").getInt("-1"));
        // The later call sets the last run, so its type -1 and its null reason are what remain.
        assertEquals(-1, after.getInt("last_run_type"));
        assertTrue(after.isNull("last_run_failure_reason"));
    }
}
