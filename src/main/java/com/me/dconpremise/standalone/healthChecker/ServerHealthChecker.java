/*
 * Runs a one-shot server health check from the command line. The constructor validates the
 * arguments, then main starts the embedded persistence layer with startup output sent to a log
 * file and authenticates the customer and a support technician. It then builds a JSON report plus
 * customer and technician HTML pages from three report tabs. The report is either saved locally or
 * posted to Creator, and a failed post falls back to a password-protected zip. The report folder,
 * file names and zip all share one timestamp fixed when the class loads. The constructor must run
 * before startServer or any logging call, because it sets the static logger. Every path ends in
 * finally, which stops the database and exits.
 */
package com.me.dconpremise.standalone.healthChecker;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.persistence.StandAlonePersistence;
import com.adventnet.sym.logging.EnhancedLogFormatter;
import com.me.dconpremise.standalone.healthChecker.exception.ExitException;
import com.me.dconpremise.standalone.healthChecker.meta.HealthCheckMetaData;
import com.me.dconpremise.standalone.healthChecker.metrack.HealthCheckerMETrackHandler;
import com.me.dconpremise.standalone.healthChecker.report.PostToCreator;
import com.me.dconpremise.standalone.healthChecker.report.tab.OverviewTab;
import com.me.dconpremise.standalone.healthChecker.report.tab.ScopeOfManagementTab;
import com.me.dconpremise.standalone.healthChecker.report.tab.ServerSummaryTab;
import com.me.dconpremise.standalone.healthChecker.util.AuthHandler;
import com.me.devicemanagement.framework.server.scalability.ScalabilityUtil;
import com.me.devicemanagement.onpremise.start.util.DCLogUtil;
import com.zoho.framework.utils.archive.SevenZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Extends StandAlonePersistence so startServer can wrap the inherited startup. The constructor is
 * private, so main creates the single instance used per run.
 */
public class ServerHealthChecker extends StandAlonePersistence {

    /**
     * Set in the constructor; any static method that logs before an instance exists would find it
     * null.
     */
    private static Logger logger = null;
    /**
     * Created lazily by getHealthCheckLoggerInstance and reused afterwards, so only one
     * FileHandler is attached.
     */
    public static Logger healthCheckLogger = null;

    /**
     * True when "-c" appears anywhere in the arguments; passed to getReport to include customer
     * data.
     */
    private final boolean sensitiveDataNeeded;
    public String supportTechnicianId = "";

    /**
     * Computed once at class initialisation, so the folder and every file below carry the same
     * stamp for the whole run.
     */
    public static String currentDateTime = getCurrentDateTime();
    /**
     * Timestamped report folder; its zip is created next to it as the same path plus ".zip".
     */
    public static String healthCheckDataFolder = "../conf/User-Conf/HCR/" + currentDateTime;
    public static String healthCheckJsonFilePath = healthCheckDataFolder + "/HealthCheckReport " + currentDateTime + ".json";
    public static String healthCheckCustomerHtmlFilePath = healthCheckDataFolder + "/HealthCheckReportCustomerHtml " + currentDateTime + ".html";
    public static String healthCheckTechnicianHtmlFilePath = healthCheckDataFolder + "/HealthCheckReportTechnicianHtml " + currentDateTime + ".html";

    private ServerHealthChecker(String[] args) {
        // Framework logging is configured from getLoggingProperties before this class's own logger
        // is created.
        DCLogUtil.initLogger(getLoggingProperties());
        logger = getHealthCheckLoggerInstance();
        // Example: "-t 9876 -c" gives a technician id of "9876" with sensitive data on. "-c" given
        // first fails the checks below, because the first argument must be "-t", "-h" or "help".
        sensitiveDataNeeded = Arrays.stream(args).anyMatch(x -> x.equalsIgnoreCase("-c"));
        // "-t" without a following id drops to the final else and exits with the usage hint.
        if (args[0].equalsIgnoreCase("-t") && args.length >= 2) {
            supportTechnicianId = args[1];
        } else if (args[0].equalsIgnoreCase("-h") || args[0].equalsIgnoreCase("help")) {
            ConsoleOut.println("Server Health Check\n-t {SupportTechId}\t- Set support tech id,Eg: ServerHealthChecker.bat -t 9876\n-c\t\t\t- Include Customer Data.");
            System.exit(0);
        } else {
            ConsoleOut.println("Please provide proper inputs, Try -h or help");
            System.exit(0);
        }
        // The id must be all digits; "98a6" or an empty string ends the run here with exit status
        // 0.
        if (supportTechnicianId.equalsIgnoreCase("") || !supportTechnicianId.matches("[0-9]+")) {
            ConsoleOut.println("Support Technician ID should be in numeric value. Please provide proper input value");
            System.exit(0);
        }
    }

    public static void main(String[] args) {
        // Accepts one to three arguments, enough for "-t id -c". Anything else exits before the
        // constructor runs.
        if (args.length >= 4 || args.length < 1) {
            ConsoleOut.println("Please provide proper inputs, Try -h or help");
            System.exit(0);
        }
        ServerHealthChecker serverHealthChecker = new ServerHealthChecker(args);

        // Points at the 7za.exe bundled under server.home/bin before any archiving takes place.
        System.setProperty("tools.7zip.win.path", System.getProperty("server.home") + File.separator + "bin" + File.separator + "7za.exe");
        int healthCheckType = -1;
        String failureReason = "-";
        boolean enableZipCreation = false;
        try {
            PrintStream stdConsoleOut = ConsoleOut.out;
            PrintStream stdPrintStream = System.out;
            // Append mode with autoflush keeps output from earlier runs and writes each line
            // straight to the file.
            PrintStream tempConsoleOut = new PrintStream(new FileOutputStream("../logs/healthCheckerServerStartupOutput.txt", true), true);
            ConsoleOut.println("\nStarting standalone server...");
            logger.log(Level.INFO, "Server starting");
            // Both streams are redirected so the console does not fill with server startup output.
            ConsoleOut.out = tempConsoleOut;
            System.setOut(tempConsoleOut);
            serverHealthChecker.startServer();
            logger.info("Server started");
            // Only ConsoleOut is restored, so authentication messages reach the user; System.out
            // stays on the file until the report data is built.
            ConsoleOut.out = stdConsoleOut;

            /* User input: User Authentication */
            Map<String,String> passwordValidation = AuthHandler.authenticateUserAndSupport();
            boolean isValidSupportTech = Boolean.parseBoolean(passwordValidation.get("VALID_SUPPORT"));
            boolean isCustomerAuthenticated = Boolean.parseBoolean(passwordValidation.get("IS_CUSTOMER_AUTHENTICATED"));
            boolean saveReportLocally = Boolean.parseBoolean(passwordValidation.get("SAVE_REPORT_LOCALLY"));
            boolean saveTechReportLocally = Boolean.parseBoolean(passwordValidation.get("SAVE_TECH_REPORT_LOCALLY"));
            boolean sendReportToCreator = Boolean.parseBoolean(passwordValidation.get("SEND_REPORT_TO_CREATOR"));
            // Both checks must pass; otherwise nothing is generated or tracked, and control goes
            // straight to finally.
            if (isCustomerAuthenticated && isValidSupportTech) {
                ConsoleOut.println("\nGenerating report. Please wait...");
                logger.info("Report Generation in progress");
                ConsoleOut.out = tempConsoleOut;
                System.setErr(tempConsoleOut);
                System.setOut(tempConsoleOut);
                try {
                    /* Health Check Metadata Initialization */
                    HealthCheckMetaData healthCheckMetaData = serverHealthChecker.initializeHealthCheckReport();

                    Map<String, Object> data = new HashMap<>();
                    // The sensitive-data flag and technician id shape only the JSON report; the
                    // HTML strings come from the same metadata object.
                    data.put("json_report", healthCheckMetaData.getReport(serverHealthChecker.sensitiveDataNeeded, serverHealthChecker.supportTechnicianId));
                    data.put("customer_html_report_string", healthCheckMetaData.getCustomerHtml());
                    data.put("technician_html_report_string", healthCheckMetaData.getTechnicianHtml());
                    data.put("json_report_file_path", healthCheckJsonFilePath);
                    data.put("customer_html_report_file_path", healthCheckCustomerHtmlFilePath);
                    data.put("technician_html_report_file_path", healthCheckTechnicianHtmlFilePath);

                    logger.info("HealthCheckMetaData Stored in memory");
                    ConsoleOut.out = stdConsoleOut;
                    System.setOut(stdPrintStream);
                    // Local save takes precedence over sending to Creator. If neither flag is set,
                    // nothing is written and healthCheckType stays -1.
                    if (saveReportLocally) {
                        // Tracking codes used here: 1 means sent to Creator, 2 means saved
                        // locally, 3 means saved locally with the technician page. The starting
                        // value -1 is kept when no output is chosen or an exception occurs first.
                        healthCheckType = 2;
                        File file = new File(healthCheckCustomerHtmlFilePath);
                        // Creates the timestamped folder, which is the parent of all three report
                        // files.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        healthCheckMetaData.createJsonFile((String) data.get("json_report_file_path"), ((JSONObject) data.get("json_report")));
                        healthCheckMetaData.createHtmlFile((String) data.get("customer_html_report_file_path"), ((String) data.get("customer_html_report_string")));
                        if (saveTechReportLocally) {
                            healthCheckType = 3;
                            healthCheckMetaData.createHtmlFile((String) data.get("technician_html_report_file_path"), ((String) data.get("technician_html_report_string")));
                        }
                        // The printed path is the customer HTML file, which sits inside the report
                        // folder.
                        ConsoleOut.println("Completed.\nReport location : " + file.getAbsolutePath());
                    } else if (sendReportToCreator) {
                        healthCheckType = 1;
                        PostToCreator creator = new PostToCreator();
                        boolean result = creator.postDataToCreator(data, serverHealthChecker.supportTechnicianId);
                        // A failed post switches to the zip fallback, so the report still reaches
                        // the technician as a file.
                        if (!result) {
                            failureReason = "Creator submission failed.";
                            ConsoleOut.println(failureReason);
                            logger.info("Creator submission failed, setting createZipFile = true");
                            enableZipCreation = true;
                        } else {
                            ConsoleOut.println("Completed.");
                            logger.info("HCR completed");
                        }
                    }
                    if (enableZipCreation) {
                        logger.log(Level.INFO, "Saving file locally in : {0}", healthCheckDataFolder);
                        healthCheckMetaData.createJsonFile((String) data.get("json_report_file_path"), ((JSONObject) data.get("json_report")));
                        healthCheckMetaData.createHtmlFile((String) data.get("customer_html_report_file_path"), ((String) data.get("customer_html_report_string")));
                        // The fallback writes all three files, including the technician page,
                        // before compressing the folder.
                        healthCheckMetaData.createHtmlFile((String) data.get("technician_html_report_file_path"), ((String) data.get("technician_html_report_string")));
                        logger.log(Level.INFO, "Compressing HCR : {0}", healthCheckDataFolder);
                        // The support technician's password from authentication protects the zip.
                        String supportTechPassword = passwordValidation.get("SUPPORT_TECH_PASSWORD");
                        // A failed zip keeps the report folder as a local save, so the report
                        // is not lost.
                        saveReportLocally = !archiveHealthCheckReport(supportTechPassword);
                    }
                    File reportFolder = new File(healthCheckDataFolder);
                    // Runs after any zipping. When the report was not meant to be kept, only the
                    // zip survives; if zipping failed, the folder is kept.
                    if (!saveReportLocally && reportFolder.exists()) {
                        try {
                            logger.info("Deleting HCR Folder" + reportFolder.getCanonicalPath());
                            FileUtils.deleteDirectory(reportFolder);
                            logger.info("Report folder deleted" + reportFolder.getCanonicalPath());
                        } catch (IOException ex) {
                            logger.info("Problem while deleting report folder,Path:" + reportFolder.getAbsolutePath());
                        }
                    } else if (!saveTechReportLocally) {
                        File technicianHtmlFile = new File(healthCheckTechnicianHtmlFilePath);
                        logger.info("Deleting technicianHtmlFile:" + reportFolder.getCanonicalPath());
                        if (technicianHtmlFile.exists()) {
                            technicianHtmlFile.delete();
                        }
                    }
                } catch (Exception e) {
                    // Recorded as the failure reason sent with the tracking data below.
                    failureReason = e.getMessage();
                    // The failure may come before the console was restored above.
                    ConsoleOut.out = stdConsoleOut;
                    System.setOut(stdPrintStream);
                    ConsoleOut.println("Error occurred, Report Generation Failed.\n");
                    logger.log(Level.WARNING, "Exception occurred in health checker task", e);
                }
                // Written after every authenticated run, whether the report succeeded or not.
                ScalabilityUtil.getScalabilityAuditLogger().log(Level.INFO, "Health Check Performed!");
                try {
                    // Tracking errors are logged and swallowed, so they never replace the report
                    // outcome.
                    HealthCheckerMETrackHandler meTrackHandler = new HealthCheckerMETrackHandler();
                    meTrackHandler.buildMETrackData(healthCheckType, failureReason);
                } catch (Exception exception) {
                    logger.log(Level.WARNING, "Error in storing metrack data", exception);
                }
            }
        } catch (ExitException e) {
            logger.log(Level.INFO, "Exit Triggered", e);
        } catch (Throwable e) {
            ConsoleOut.println("Error occurred, Report Generation Failed.\n");
            logger.log(Level.WARNING, "Exception occurred in health checker task", e);
        } finally {
            try {
                logger.info("************************************************************************************************");
                // A fresh StandAlonePersistence instance is used to stop the database that
                // startServer brought up.
                StandAlonePersistence databaseController = new StandAlonePersistence();
                databaseController.stopDB();
                // Closing the handlers flushes pending log records before the process ends.
                for (Handler h : logger.getHandlers()) {
                    h.close();
                }
                // Exit status is 0 on every path that reaches here, including failed reports.
                System.exit(0);
            } catch (Exception e) {
                logger.log(Level.WARNING, "Error trying to stop DB", e);
            }
        }
    }

    /**
     * Current local date and time, used to name the report folder and files.
     *
     * @return date time formatted as yyyy_MM_dd_HH_mm_ss
     */
    private static String getCurrentDateTime() {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy_MM_dd_HH_mm_ss");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now);
    }

    /**
     * Get instant for health check report storing,Setting Contents and Tabs to
     * displays.
     *
     * @return HealthCheckMetaData
     */
    public HealthCheckMetaData initializeHealthCheckReport() {
        HealthCheckMetaData healthCheckMetaData = new HealthCheckMetaData();
        // Registers the three tab builders under fixed keys; main then reads the JSON and both
        // HTML pages from the returned object.
        healthCheckMetaData.addReport("home_tab", new ServerSummaryTab());
        healthCheckMetaData.addReport("scope_of_management_tab", new ScopeOfManagementTab());
        healthCheckMetaData.addReport("overview_tab", new OverviewTab());
        return healthCheckMetaData;
    }

    /**
     * Logs the start and swallows any startup exception, so main goes on to authentication even if
     * persistence is already running.
     */
    @Override
    public void startServer() {
        try {
            logger.log(Level.INFO, "Starting server...");
            super.startServer();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error trying to initialize persistence as it might be already initialized.", e);
        }
    }

    /**
     * Get default Logging file configurations
     *
     * @return logging properties
     */
    private static Properties getLoggingProperties() {
        Properties props = new Properties();
        props.setProperty("com.adventnet.mfw.logging.ExtendedJDKFileHandler.level", "ALL");
        // A limit of 5000000 and a count of 5 cap the size of each log file and the number of
        // rotated files, numbered through %g in the pattern below.
        props.setProperty("com.adventnet.mfw.logging.ExtendedJDKFileHandler.limit", "5000000");
        props.setProperty("com.adventnet.mfw.logging.ExtendedJDKFileHandler.count", "5");
        props.setProperty("com.adventnet.mfw.logging.ExtendedJDKFileHandler.formatter", "com.adventnet.sym.logging.EnhancedLogFormatter");
        props.setProperty("com.adventnet.mfw.logging.ExtendedJDKFileHandler.append", "true");
        props.setProperty("com.adventnet.mfw.logging.ExtendedJDKFileHandler.pattern", "../logs/HealthCheckSuppressed%g.log");
        props.setProperty("handlers", "com.adventnet.mfw.logging.ExtendedJDKFileHandler");
        return props;
    }

    /**
     * Opens a connection to the Creator site and logs whether the response code is 200. Any
     * failure, including no network, is logged at SEVERE and nothing is returned.
     */
    public static void updateCreatorAccessibleStatus() {
        try {
            URL url = new URL("https://creator.zoho.com");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            int responseCode = con.getResponseCode();
            logger.log(Level.INFO, "is creator accessible to the server: {0}, response code: {1}", new Object[]{responseCode == 200, responseCode});
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to access creator url or Creator is not accessible", e);
        }
    }

    /**
     * Compresses the report folder with 7-Zip under the given password and returns true only when
     * the tool reports exit code 0.
     */
    public static boolean archiveHealthCheckReport(String password) {
        File zipName = new File(healthCheckDataFolder + ".zip");
        File folderNeedToCompress = new File(healthCheckDataFolder);
        ConsoleOut.println("Creating Zip File in " + folderNeedToCompress.getAbsolutePath() + ".zip");
        // Starts at -1, so an IOException or InterruptedException from zip is treated as a failure
        // and returns false.
        int zipOutput = -1;
        try {
            zipOutput = SevenZipUtils.zip(zipName, folderNeedToCompress, password);
        } catch (IOException | InterruptedException e) {
            logger.log(Level.SEVERE, "Problem while creating zip file", e);
        }
        if (zipOutput == 0) {
            ConsoleOut.println("Completed");
            logger.info("Compression completed ZIP Location:" + zipName.getPath());
        } else {
            ConsoleOut.println("Problem while creating zip file, Report Generation Failed.");
            logger.log(Level.INFO, "HCR Zip creation Execution error, code: {0}", zipOutput);
        }
        return zipOutput == 0;
    }

    /**
     * Returns the shared logger, creating it on first call with its own file handler.
     */
    public static Logger getHealthCheckLoggerInstance() {
        if (healthCheckLogger == null) {
            healthCheckLogger = Logger.getLogger("HealthChecker");
            // Records go only to this logger's own file, not to parent handlers or the console.
            healthCheckLogger.setUseParentHandlers(false);
            try {
                // With no size limit, java.util.logging uses a single generation, so %g becomes 0
                // and every run appends to HealthCheck_0.log.
                FileHandler fileHandler = new FileHandler("../logs/HealthCheck_%g.log", true);
                healthCheckLogger.addHandler(fileHandler);
                EnhancedLogFormatter formatter = new EnhancedLogFormatter();
                fileHandler.setFormatter(formatter);
            } catch (Exception e) {
                healthCheckLogger.log(Level.SEVERE, "Error while initiating health check log");
            }
        }
        return healthCheckLogger;
    }

}
