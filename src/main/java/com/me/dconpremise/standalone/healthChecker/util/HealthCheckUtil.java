/*
 * Collects server health data for a health-check report and returns it as nested maps and JSON
 * keyed by snake_case names. A lazily created singleton reads healthCheck.properties and
 * SystemRequirements.json once. initialize then caches the managed, licensed, customer, office,
 * distribution server and mobile counts, which later sections read instead of querying again.
 * getHomeTab and getSomTab are the entry points. Each calls one builder per section inside its own
 * try, so a failing section is logged and left out while the rest still appear. The builders
 * compare live readings such as cores, RAM, disk, queue counts and storage against property
 * thresholds with coded defaults, or against requirement tiers chosen by licensed endpoint count.
 */
package com.me.dconpremise.standalone.healthChecker.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sym.server.admin.CustomerInfoUtil;
import com.adventnet.sym.server.admin.DCLicenseHandler;
import com.adventnet.sym.server.admin.SoMUtil;
import com.adventnet.sym.server.inventory.InvFileScanUtil;
import com.adventnet.sym.server.util.BranchOfficeUtil;
import com.adventnet.sym.server.util.DBUtil;
import com.adventnet.sym.server.util.FileOperationsUtil;
import com.adventnet.sym.server.util.SyMUtil;
import com.adventnet.sym.webclient.admin.som.ReplicationPolicyUtil;
import com.me.dconpremise.server.authentication.DCUserHandler;
import com.me.dconpremise.server.util.ServerProfileUtil;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.dcop.maintenance.core.MaintenanceUtil;
import com.me.dcop.maintenance.task.PostgresVacuumFullTask;
import com.me.dcop.server.core.CheckForUpdatesUtil;
import com.me.devicemanagement.framework.server.common.DMModuleHandler;
import com.me.devicemanagement.framework.server.exception.SyMException;
import com.me.devicemanagement.framework.server.fileaccess.FileAccessUtil;
import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.devicemanagement.framework.server.model.AgentsStatsHolder;
import com.me.devicemanagement.framework.server.queue.DCQueueHandler;
import com.me.devicemanagement.framework.server.queue.RedisQueueUtil;
import com.me.devicemanagement.framework.server.util.DateTimeUtil;
import com.me.devicemanagement.framework.server.util.UpdatesParamUtil;
import com.me.devicemanagement.framework.utils.JsonUtils;
import com.me.devicemanagement.framework.utils.unit.SizeUnit;
import com.me.devicemanagement.onpremise.server.rocksdb.RocksDBServerUtil;
import com.me.devicemanagement.onpremise.server.service.DCServerBuildHistoryProvider;
import com.me.devicemanagement.onpremise.server.util.ScheduleDBBackupUtil;
import com.me.devicemanagement.onpremise.start.StartupUtil;
import com.me.devicemanagement.onpremise.start.servertroubleshooter.util.ServerTroubleshooterUtil;
import com.me.devicemanagement.onpremise.start.util.WebServerUtil;
import com.me.devicemanagement.onpremise.webclient.admin.DCQueueCountAction;
import com.me.devicemanagement.onpremise.webclient.common.SYMClientUtil;
import com.me.ems.onpremise.common.queuecount.core.QueueCountUtil;
import com.me.ems.onpremise.server.api.v1.service.PostgresOptimizationService;
import com.me.ems.onpremise.server.util.FailoverServerUtil;
import com.me.ems.onpremise.support.utils.SupportTabUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static builders reach instance state through getInstance(), so they see the same cached counts
 * and properties as the instance methods. Nothing refreshes those counts after construction unless
 * initialize, setManagedComputersCount or setLicensedEndpointsCount is called again.
 */
public class HealthCheckUtil
{
    /**
     * Uses the logger instance that ServerHealthChecker hands out, so every message from these
     * builders goes to the health-check log.
     */
    private static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();
    // Singleton object...
    private static HealthCheckUtil healthCheckUtil = null;
    /**
     * Set from the server.home system property in the constructor. getServerCrashDetails builds
     * the wrapper.log path from it, while the other methods read the property again directly.
     */
    public String serverHome;
    private String systemReqFilePath;
    private File systemReqJsonFile;
    /**
     * Keys are the numeric top-level keys of SystemRequirements.json and values are the same keys
     * as strings, so a ceiling lookup on a count returns the JSON key to read.
     */
    private NavigableMap<Integer, String> map; // computerCount vs keyName
    /**
     * Starts at 250, and initialize raises it to any larger tier key found in the file.
     * getKeyForComputerCount uses this tier when a count exceeds every key.
     */
    private int maxKey = 250;
    private JSONObject healthCheckDetails = null;
    /**
     * Loaded from healthCheck.properties in the constructor. When the file can't be read it stays
     * empty, and every lookup falls back to the default coded beside it.
     */
    private Properties healthProps = new Properties();
    /**
     * These counts are filled by initialize and not refreshed afterwards. getSomSummary and the
     * requirement checks report the cached values, and an exception part way through initialize
     * leaves the later counts at 0.
     */
    private long distributionServerCount = 0L;
    private long remoteOfficeCount = 0L;
    private long customerCount = 0L;
    private int allcomputerCount = 0;
    private int managedComputerCount = 0;
    private int licensedEndpointsCount = 0;
    private int mobileDeviceCount = 0;
    private static Properties i18n = null;

    /**
     * Builds the requirements file path under server.home, loads the properties and then calls
     * initialize, so the instance is fully populated before getInstance returns it. A missing
     * requirements file is only logged here.
     */
    private HealthCheckUtil()
    {
        this.systemReqFilePath = File.separator + "conf" + File.separator + "HealthChecker" + File.separator + "SystemRequirements.json";
        this.serverHome = System.getProperty("server.home");
        this.systemReqJsonFile = new File(this.serverHome + this.systemReqFilePath);
        if (!this.systemReqJsonFile.exists()) {
            HealthCheckUtil.logger.info("SystemRequirements.json file not found!!");
        }
        final String propFilePath = System.getProperty("server.home") + File.separator + "conf" + File.separator + "HealthChecker" + File.separator + "healthCheck.properties";
        // try-with-resources closes the stream even when load throws, and the catch keeps
        // construction going with empty properties.
        try (final FileInputStream fileInputStream = new FileInputStream(propFilePath)) {
            this.healthProps.load(fileInputStream);
        }
        catch (final IOException e) {
            HealthCheckUtil.logger.info("Exception while loading healthCheck.properties");
            HealthCheckUtil.logger.info("Going to check using default values");
        }
        this.initialize();
    }
    
    /**
     * Returns the properties loaded at construction. The reload branch repeats the constructor's
     * load, so the result is never null and is empty when the file can't be read.
     */
    public Properties getHealthProps() {
        if (this.healthProps == null) {
            this.healthProps = new Properties();
            final String propFilePath = System.getProperty("server.home") + File.separator + "conf" + File.separator + "HealthChecker" + File.separator + "healthCheck.properties";
            try (final FileInputStream fileInputStream = new FileInputStream(propFilePath)) {
                this.healthProps.load(fileInputStream);
            }
            catch (final IOException e) {
                HealthCheckUtil.logger.info("Exception while loading healthCheck.properties");
                HealthCheckUtil.logger.info("Going to check using default values");
            }
        }
        return this.healthProps;
    }
    
    /**
     * Creates the instance on the first call and returns that same instance afterwards. The file
     * reads and count queries in the constructor therefore run once unless initialize is called
     * again.
     */
    public static HealthCheckUtil getInstance() {
        if (HealthCheckUtil.healthCheckUtil == null) {
            HealthCheckUtil.healthCheckUtil = new HealthCheckUtil();
        }
        return HealthCheckUtil.healthCheckUtil;
    }
    
    /**
     * Rebuilds the tier map from the requirements file, then refreshes the cached counts. The two
     * phases have separate try blocks, so a bad file still lets the counts load. Within the second
     * block an exception skips the counts after it.
     */
    public void initialize() {
        this.map = new TreeMap<Integer, String>();
        Iterator keys = null;
        try {
            // Each top-level key must be an integer string. A non-numeric key makes parseInt
            // throw, which ends the loop and leaves the map holding only the keys read before it.
            final JSONObject jsonObject = JsonUtils.loadJsonFiles(this.systemReqJsonFile.getAbsolutePath());
            keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = (String)keys.next();
                final int keyInt = Integer.parseInt(key);
                this.map.put(keyInt, key);
                if (keyInt > this.maxKey) {
                    this.maxKey = keyInt;
                }
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.info("Exception while reading JSON file");
        }
        try {
            // The managed and licensed counts run first and catch their own errors, storing -2 on
            // failure, so they are set even when a later count throws.
            this.setManagedComputersCount();
            this.setLicensedEndpointsCount();
            this.customerCount = CustomerInfoUtil.getInstance().getCustomersCount();
            this.remoteOfficeCount = BranchOfficeUtil.getOfficesCount();
            this.distributionServerCount = BranchOfficeUtil.getDSCount();
            this.mobileDeviceCount = LicenseProvider.getInstance().getMDMLicenseAPI().getManagedDeviceCount();
        }
        catch (final Exception ex) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while getting remote office count", ex);
        }
    }
    
    /**
     * Builds the home tab as an insertion-ordered map whose keys appear in the order below. Each
     * section sits in its own try, so a failing section is logged and omitted while the others
     * still appear. validateData turns a null section into data_not_available.
     */
    public Map<String, Object> getHomeTab() {
        final Map<String, Object> homeTab = new LinkedHashMap<String, Object>();
        try {
            Long qCountLimit = 0L;
            int daysInQueue = 0;
            // qCountLimit and daysInQueue default to 0. A value that isn't a number throws before
            // any section runs, so the outer catch returns a map holding only error=true.
            if (this.healthProps.getProperty("qCountLimit") != null) {
                qCountLimit = Long.parseLong(this.healthProps.getProperty("qCountLimit"));
            }
            if (this.healthProps.getProperty("daysInQueue") != null) {
                daysInQueue = Integer.parseInt(this.healthProps.getProperty("daysInQueue"));
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => uems_service_minimum_requirements json creation started.");
                homeTab.put("uems_service_minimum_requirements", validateData(this.getUemsServerMinimumRequirements()));
                HealthCheckUtil.logger.info("HomeTab => uems_service_minimum_requirements json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => uems_service_minimum_requirements", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => database_details json creation started.");
                homeTab.put("database_details", validateData(getDatabaseDetails()));
                HealthCheckUtil.logger.info("HomeTab => database_details json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => database_details", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => build_details json creation started.");
                homeTab.put("build_details", validateData(getBuildDetails()));
                HealthCheckUtil.logger.info("HomeTab => build_details json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => build_details", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => license_details json creation started.");
                homeTab.put("license_details", validateData(getLicenseDetails()));
                HealthCheckUtil.logger.info("HomeTab => license_details json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => license_details", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => server_components json creation started.");
                homeTab.put("server_components", validateData(getServerComponents()));
                HealthCheckUtil.logger.info("HomeTab => server_components json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => server_components", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => web_server json creation started.");
                homeTab.put("web_server", validateData(getWebServer()));
                HealthCheckUtil.logger.info("HomeTab => web_server json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => web_server", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => customer_environment json creation started.");
                homeTab.put("customer_environment", validateData(getCustomerEnvironment()));
                HealthCheckUtil.logger.info("HomeTab => customer_environment json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => customer_environment", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => storage_location json creation started.");
                homeTab.put("storage_location", validateData(getStorageLocation()));
                HealthCheckUtil.logger.info("HomeTab => storage_location json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => storage_location", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => server_maintenance json creation started.");
                homeTab.put("server_maintenance", validateData(getServerMaintenance()));
                HealthCheckUtil.logger.info("HomeTab => server_maintenance json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => server_maintenance", e);
            }
            try {
                HealthCheckUtil.logger.info("HomeTab => queue_details json creation started.");
                // The two queue thresholds read above are passed through here to filter the queue
                // list, and no other section uses them.
                homeTab.put("queue_details", validateData(this.getQueueDetails(qCountLimit, daysInQueue)));
                HealthCheckUtil.logger.info("HomeTab => queue_details json creation ended.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in ServerSummaryTabJson => queue_details", e);
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "unHandled => Error while getting Home tab data", e);
            homeTab.put("error", true);
        }
        return homeTab;
    }
    
    /**
     * Builds the SoM tab the same way as getHomeTab: five sections, each in its own try and passed
     * through validateData. error=true is added only when something escapes those inner blocks.
     */
    public Map<String, Object> getSomTab() {
        final Map<String, Object> somTab = new LinkedHashMap<String, Object>();
        try {
            try {
                HealthCheckUtil.logger.info("SoMTab => som_summary Json creation started.");
                somTab.put("som_summary", validateData(this.getSomSummary()));
                HealthCheckUtil.logger.info("SoMTab => som_summary Json creation completed.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in SoMTabJson => uems_service_minimum_requirements", e);
            }
            try {
                HealthCheckUtil.logger.info("SoMTab => agent_communication Json creation started.");
                somTab.put("agent_communication", validateData(this.getAgentCommunication()));
                HealthCheckUtil.logger.info("SoMTab => agent_communication Json creation completed.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in SoMTabJson => uems_service_minimum_requirements", e);
            }
            try {
                HealthCheckUtil.logger.info("SoMTab => distribution_server_status Json creation started.");
                // Distribution server and agent status come from their own checker singletons, and
                // a failure in either only drops that one key.
                somTab.put("distribution_server_status", validateData(DSStatusCheckerUtil.getInstance().getDistributionServerStatus()));
                HealthCheckUtil.logger.info("SoMTab => distribution_server_status Json creation completed.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in SoMTabJson => uems_service_minimum_requirements", e);
            }
            try {
                HealthCheckUtil.logger.info("SoMTab => agent_status Json creation started.");
                somTab.put("agent_status", validateData(AgentStatusCheckerUtil.getInstance().getAgentStatus()));
                HealthCheckUtil.logger.info("SoMTab => agent_status Json creation completed.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in SoMTabJson => uems_service_minimum_requirements", e);
            }
            try {
                HealthCheckUtil.logger.info("SoMTab => bandwidth Json creation started.");
                somTab.put("bandwidth", validateData(getBandwidth()));
                HealthCheckUtil.logger.info("SoMTab => bandwidth Json creation completed.");
            }
            catch (final Exception e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in SoMTabJson => uems_service_minimum_requirements", e);
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "unHandled => Error while getting Som tab data", e);
            somTab.put("error", true);
        }
        return somTab;
    }
    
    /**
     * Compares this host with the requirement tier chosen by licensed endpoint count. It records
     * whether the host is virtual and adds socket and hyperthreading facts for virtual hosts. It
     * then merges the processor, RAM and free-disk checks. A failure in a check writes
     * data_not_available under that check's three keys instead.
     */
    private Map<String, Object> getUemsServerMinimumRequirements() {
        final Map<String, Object> serverReq = new LinkedHashMap<String, Object>();
        // Uses the licensed count cached in initialize, not a fresh query. A -2 from a failed
        // lookup still picks the lowest tier, because the ceiling of -2 is the smallest key.
        final int computerCount = getInstance().getLicensedEndpointsCount();
        HealthCheckUtil.logger.info("getting Is Virtual machine");
        boolean isVirtualMachine = false;
        // Throwable is caught, so any failure, including an Error, leaves isVirtualMachine false
        // and skips the wmic block.
        try {
            isVirtualMachine = ServerProfileUtil.getInstance().isVirtualMachine();
        }
        catch (final Throwable e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting Virtual machine", e);
        }
        serverReq.put("is_virtual_machine", isVirtualMachine);
        try {
            if (isVirtualMachine) {
                HealthCheckUtil.logger.info("VirtualMachine detected.");
                // Runs wmic through cmd, which exists only on Windows. Elsewhere start() throws
                // and the outer catch logs it without adding socket or hyperthreading keys.
                final ProcessBuilder pb = new ProcessBuilder(new String[] { "cmd", "/c", "wmic cpu get name, NumberOfCores, NumberOfLogicalProcessors /Format:List" });
                final Process process = pb.start();
                final BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
                final BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                final List<String> output = new ArrayList<String>();
                String s = null;
                // Blank lines are dropped so the list holds only name=value lines, three per
                // processor for the three requested properties.
                while ((s = stdInput.readLine()) != null) {
                    if (!s.equals("")) {
                        output.add(s);
                    }
                }
                // With three kept lines per processor, two sockets give six lines, and noOfSockets
                // = 6 / 3 = 2.
                final int noOfSockets = output.size() / 3;
                serverReq.put("no_of_sockets", noOfSockets);
                // Takes the text after '=' on the second and third kept lines as the physical and
                // logical core counts, both from the first processor's group. For NumberOfCores=4
                // and NumberOfLogicalProcessors=8, 4 < 8, so hyperthreading is reported as
                // enabled.
                final int noOfCores = Integer.parseInt(output.get(1).substring(output.get(1).indexOf("=") + 1));
                final int noOfLogicalCores = Integer.parseInt(output.get(2).substring(output.get(2).indexOf("=") + 1));
                if (noOfCores < noOfLogicalCores) {
                    serverReq.put("is_hyperthreading_enabled", true);
                }
                else {
                    serverReq.put("is_hyperthreading_enabled", false);
                }
                // stderr is read only after stdout is exhausted. Any error text is logged but does
                // not remove the values already stored.
                final StringBuilder err = new StringBuilder();
                while ((s = stdError.readLine()) != null) {
                    err.append(s);
                }
                if (err.length() != 0) {
                    HealthCheckUtil.logger.warning("error getting VM details wmi query" + pb);
                    HealthCheckUtil.logger.warning(err.toString());
                }
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "cant get HyperThreading Value");
        }
        try {
            HealthCheckUtil.logger.info("getting Server Processor details");
            // The virtual flag is passed on so that the required core and thread counts are
            // doubled for virtual hosts.
            final Map<String, Object> processor = this.getProcessorRequirementHash(computerCount, isVirtualMachine);
            serverReq.putAll(processor);
        }
        catch (final JSONException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "cant get processor data", e);
            serverReq.put("available_core", "data_not_available");
            serverReq.put("required_core", "data_not_available");
            serverReq.put("core_requirement_satisfied", "data_not_available");
        }
        try {
            HealthCheckUtil.logger.info("getting Server RAM details");
            final Map<String, Object> ram = this.getRAMRequirementHash(computerCount);
            serverReq.putAll(ram);
        }
        catch (final JSONException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "cant get RAM data", e);
            serverReq.put("available_ram", "data_not_available");
            serverReq.put("required_ram", "data_not_available");
            serverReq.put("ram_requirement_satisfied", "data_not_available");
        }
        try {
            HealthCheckUtil.logger.info("getting Server DISK details");
            // checkForDiskSpace measures the installation directory's volume against a fixed 25
            // GB, not the tier file. Because this catch takes any exception, every failure falls
            // back to data_not_available.
            final Map checkForDiskSpace = checkForDiskSpace();
            serverReq.putAll(checkForDiskSpace);
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "cant get  FreeDisk space data", e);
            serverReq.put("available_diskpace", "data_not_available");
            serverReq.put("required_diskspace", "data_not_available");
            serverReq.put("diskspace_requirement_satisfied", "data_not_available");
        }
        return serverReq;
    }
    
    /**
     * Reports details only for the active database. PostgreSQL results go under postgres_sql, and
     * MSSQL results go under ms_sql plus a requirements check. Any other name, or a null name,
     * yields an empty map.
     */
    private static Map<String, Object> getDatabaseDetails() {
        final Map<String, Object> databaseDetails = new LinkedHashMap<String, Object>();
        HealthCheckUtil.logger.info("Collecting DataBase Status details...");
        final String activeDB = DBUtil.getActiveDBName();
        Map<String, Object> pgsqlStatus = new LinkedHashMap<String, Object>();
        Map<String, Object> mssqlStatus = new LinkedHashMap<String, Object>();
        Map<String, Object> mssqlServiceMinimumRequirements = new LinkedHashMap<String, Object>();
        if (activeDB != null) {
            HealthCheckUtil.logger.log(Level.INFO, "Active DB : {0}", activeDB);
            if (activeDB.equalsIgnoreCase("postgres")) {
                pgsqlStatus = DatabaseCheckerUtil.getInstance().getPgSqlDetails();
                pgsqlStatus.putAll(com.me.devicemanagement.onpremise.server.util.DBUtil.getDBServerProperties());
                // The threshold comes from mssqlRecommendedEndpointsCount, default 10000.
                // Migration is flagged once the cached licensed count reaches it: 12000 licensed
                // endpoints give true, and 9999 give false.
                final int mssqlRecommendedEndpointsCount = Integer.parseInt(getInstance().getHealthProps().getProperty("mssqlRecommendedEndpointsCount", "10000"));
                pgsqlStatus.put("mssql_recommended_endpoints_count", mssqlRecommendedEndpointsCount);
                if (getInstance().getLicensedEndpointsCount() >= mssqlRecommendedEndpointsCount) {
                    pgsqlStatus.put("mssql_migration_required", true);
                }
                else {
                    pgsqlStatus.put("mssql_migration_required", false);
                }
                final PostgresOptimizationService postgresOptimizationService = new PostgresOptimizationService();
                try {
                    // An optimization lookup failure is recorded as a map holding the exception
                    // message, so the rest of the PostgreSQL details are still returned.
                    pgsqlStatus.put("postgres_optimization_details", postgresOptimizationService.getPostgresOptimizationDetails());
                }
                catch (final Exception e) {
                    HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting postgres optimization details", e);
                    final Map<String, String> error = new HashMap<String, String>();
                    error.put("error", e.getMessage());
                    pgsqlStatus.put("postgres_optimization_details", error);
                }
                try {
                    // The row-count table list is capped by maximumRowTablesDetailsLimit, default
                    // 30. A failure here drops only top_row_count_tables.
                    final Object maximumRowTablesDetailsLimitObject = getInstance().getHealthProps().getProperty("maximumRowTablesDetailsLimit");
                    final int maximumRowTablesDetailsLimit = (maximumRowTablesDetailsLimitObject != null) ? Integer.parseInt((String)maximumRowTablesDetailsLimitObject) : 30;
                    pgsqlStatus.put("top_row_count_tables", DatabaseCheckerUtil.getInstance().getTopRowCountTables(activeDB, maximumRowTablesDetailsLimit));
                }
                catch (final Exception e) {
                    HealthCheckUtil.logger.log(Level.SEVERE, "Exception raised in fetching top filled rows tables", e);
                }
            }
            else if (activeDB.equalsIgnoreCase("mssql")) {
                mssqlStatus = DatabaseCheckerUtil.getInstance().getMsSqlDetails();
                mssqlStatus.putAll(com.me.devicemanagement.onpremise.server.util.DBUtil.getDBServerProperties());
                // The MSSQL requirement checks use the same tier lookup as the server checks,
                // keyed by the cached licensed count.
                mssqlServiceMinimumRequirements = getInstance().getMsSqlMinRequirement(getInstance().getLicensedEndpointsCount());
            }
        }
        HealthCheckUtil.logger.info("DataBase Status details collected");
        HealthCheckUtil.logger.info("DataBase Status Check Json creation started....");
        if (activeDB != null) {
            if (activeDB.equalsIgnoreCase("postgres")) {
                databaseDetails.put("postgres_sql", pgsqlStatus);
            }
            else if (activeDB.equalsIgnoreCase("mssql")) {
                databaseDetails.put("ms_sql", mssqlStatus);
                databaseDetails.put("mssql_service_minimum_requirements", mssqlServiceMinimumRequirements);
            }
        }
        HealthCheckUtil.logger.info("DataBase Status Check Json creation completed");
        return databaseDetails;
    }
    
    /**
     * Describes the installed build: the build number, the latest available version, first and
     * last install dates from build history, update status, 64-bit migration need and up to ten
     * history entries. The build number goes under custom_build when a custom PPM is set, else
     * under current_build.
     */
    private static Map<String, Object> getBuildDetails() {
        final Map<String, Object> buildDetailsMap = new LinkedHashMap<String, Object>();
        boolean hasCustomPPM = false;
        try {
            // Throwable is caught, so an unavailable check leaves hasCustomPPM false and the
            // number is published as current_build.
            hasCustomPPM = CheckForUpdatesUtil.hasCustomPPM();
        }
        catch (final Throwable e) {
            HealthCheckUtil.logger.warning("cant get hasCustomPPM setting value as hasCustomPPM=false");
        }
        final int currentBuild = DCServerBuildHistoryProvider.getInstance().getCurrentBuildNumberFromDB();
        final String updates_url = UpdatesParamUtil.getUpdParameter("UPDATE_DOWNLOAD_URL");
        final String update_version = UpdatesParamUtil.getUpdParameter("LATEST_BUILD_VERSION");
        final String update_type = UpdatesParamUtil.getUpdParameter("UPDATE_VERSION_TYPE");
        if (hasCustomPPM) {
            buildDetailsMap.put("custom_build", String.valueOf(currentBuild));
        }
        else {
            buildDetailsMap.put("current_build", String.valueOf(currentBuild));
        }
        final String showUpdate = UpdatesParamUtil.getUpdParameter("showVersionMsg");
        buildDetailsMap.put("latestbuild_available_version", update_version);
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("DCServerBuildHistory"));
        final SortColumn sortColumn = new SortColumn("DCServerBuildHistory", "BUILD_NUMBER", false);
        selectQuery.addSelectColumn(new Column("DCServerBuildHistory", "BUILD_NUMBER"));
        selectQuery.addSelectColumn(new Column("DCServerBuildHistory", "BUILD_DETECTED_AT"));
        // Only history rows filtered on BUILD_TYPE against "2" or "1" are read. Their BUILD_NUMBER
        // and BUILD_DETECTED_AT values give the installation timeline.
        selectQuery.setCriteria(new Criteria(Column.getColumn("DCServerBuildHistory", "BUILD_TYPE"), "2", 0).or(new Criteria(Column.getColumn("DCServerBuildHistory", "BUILD_TYPE"), "1", 0)));
        selectQuery.addSortColumn(sortColumn);
        DataObject dataObject = null;
        Iterator rows = null;
        // A query failure leaves rows null, so the loop below is skipped and no date or update
        // keys are written.
        try {
            dataObject = SyMUtil.getPersistence().get(selectQuery);
            rows = dataObject.getRows("DCServerBuildHistory");
        }
        catch (final DataAccessException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "can't get updatedNdaysBefore data from dcserverbuildhistory", e);
        }
        Row firstInstalledRow = null;
        Row lastInstalledRow = null;
        // With the sort on BUILD_NUMBER, the first row read is kept as the last installed build.
        // Each later row overwrites firstInstalledRow, so the final row is taken as the first
        // installed. A single row makes both the same.
        while (rows != null && rows.hasNext()) {
            final Row row = (Row)rows.next();
            if (lastInstalledRow == null) {
                lastInstalledRow = row;
            }
            firstInstalledRow = row;
        }
        if (firstInstalledRow != null) {
            final Long buildFirstInstallationTime = (Long)firstInstalledRow.get("BUILD_DETECTED_AT");
            final int firstInstallationBuildNumber = (int)firstInstalledRow.get("BUILD_NUMBER");
            final Date firstInstallationDate = new Date(buildFirstInstallationTime);
            final String firstInstallationDateStr = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(firstInstallationDate);
            final Long buildLastInstallationTime = (Long)lastInstalledRow.get("BUILD_DETECTED_AT");
            final int lastInstallationBuildNumber = (int)lastInstalledRow.get("BUILD_NUMBER");
            final Date lastInstallationDate = new Date(buildLastInstallationTime);
            final String lastInstallationDateStr = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(lastInstallationDate);
            // update_required is true only when the download URL, version type and showVersionMsg
            // parameters all exist and showVersionMsg is "true". A missing parameter gives false.
            if (updates_url != null && showUpdate != null && update_type != null) {
                if (showUpdate.equalsIgnoreCase("true")) {
                    buildDetailsMap.put("update_required", Boolean.TRUE);
                    // update_ndays_before is set only when the earliest recorded build is still
                    // the current one, and it gives whole days since that install. A build
                    // detected 45.7 days ago is truncated by TimeUnit to 45.
                    if (firstInstallationBuildNumber == currentBuild) {
                        final Date currentDate = new Date();
                        final long diffInMillies = Math.abs(currentDate.getTime() - firstInstallationDate.getTime());
                        final long diff = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);
                        buildDetailsMap.put("update_ndays_before", diff);
                    }
                }
                else {
                    buildDetailsMap.put("update_required", Boolean.FALSE);
                }
            }
            else {
                buildDetailsMap.put("update_required", Boolean.FALSE);
            }
            buildDetailsMap.put("first_installed_date", firstInstallationDateStr);
            buildDetailsMap.put("last_installed_date", lastInstallationDateStr);
        }
        try {
            final boolean isDC64Bit = StartupUtil.isDCProduct64bit();
            // migration_needed_to_64_bit is the inverse of the 64-bit check, or data_not_available
            // when that check throws.
            buildDetailsMap.put("migration_needed_to_64_bit", !isDC64Bit);
        }
        catch (final Exception ex) {
            HealthCheckUtil.logger.log(Level.SEVERE, "can't get dc architecture (64/32 bit) ", ex);
            buildDetailsMap.put("migration_needed_to_64_bit", "data_not_available");
        }
        try {
            final SupportTabUtils supportTabUtils = new SupportTabUtils();
            final List buildHistory = new ArrayList();
            int count = 0;
            // count is incremented after each add, and the loop breaks once count exceeds 9. The
            // tenth add makes count 10 and stops the loop, so at most ten entries are kept.
            for (final Object ob : supportTabUtils.getBuildHistoryDetails()) {
                buildHistory.add(ob);
                if (++count > 9) {
                    break;
                }
            }
            buildDetailsMap.put("build_history", buildHistory);
        }
        catch (final Exception ex) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting build history", ex);
            final Map<String, String> m = new HashMap<String, String>();
            m.put("error", ex.getMessage());
            buildDetailsMap.put("build_history", m);
        }
        return buildDetailsMap;
    }
    
    /**
     * Builds license figures as license_count and managed_count pairs. License file data and
     * server_info.props data come first. A type R license gets technician figures. It also gets
     * either an endpoint_details pair when the endpoint service is on, or separate system, mobile
     * device and OSD pairs when it is off. An exception after the first block stops processing,
     * and what was already added is returned.
     */
    private Map<String, Object> getLicenseDetails() {
        final LicenseProvider licenseProvider = LicenseProvider.getInstance();
        final Map<String, Object> licenseDetails = new LinkedHashMap<String, Object>();
        try {
            final JSONObject licenseFileDetails = LicenseDetails.getLicenseDetailsInstance().getLicenseDetails();
            licenseDetails.put("license_file_details", licenseFileDetails);
            this.loadAdWGDetails(licenseDetails);
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "license details error", e);
        }
        final DCLicenseHandler dcLicenseHandler = DCLicenseHandler.getInstance();
        final String licenseType = dcLicenseHandler.getLicenseType();
        final String productType = dcLicenseHandler.getProductType();
        boolean isEndpointEnabled;
        try {
            // Any exception, including one from a null licenseType, makes isEndpointEnabled false.
            isEndpointEnabled = (LicenseProvider.getInstance().isEndpointServiceEnabled() && licenseType.equals("R"));
        }
        catch (final Exception e) {
            isEndpointEnabled = false;
        }
        boolean serverPropertyPresent;
        try {
            serverPropertyPresent = dcLicenseHandler.isServerPropertyPresent();
        }
        catch (final Exception e) {
            serverPropertyPresent = false;
        }
        try {
            if (isEndpointEnabled) {
                final Map<String, Object> endpointDetails = new LinkedHashMap<String, Object>();
                final String numberOfSystems = dcLicenseHandler.getNoOfComutersManaged();
                final int managedCompCount = SoMUtil.getInstance().getManagedComputersCount(null);
                final int managedDeviceCount = licenseProvider.getMDMLicenseAPI().getManagedDeviceCount();
                final int osdCommonCount = licenseProvider.getDCLicenseAPI().getUnifiedMCAndImgDeploymentCount();
                // The deployed counts fetched with 1 and 2 are used as the server and workstation
                // counts. A result of -1 is read as 0 so it cannot lower the total.
                int deployedServerMachinesCount = LicenseProvider.getInstance().getOSDLicenseAPI().getDeployedMachinesCount(1);
                int deployedWorkStationMachinesCount = LicenseProvider.getInstance().getOSDLicenseAPI().getDeployedMachinesCount(2);
                deployedServerMachinesCount = ((deployedServerMachinesCount == -1) ? 0 : deployedServerMachinesCount);
                deployedWorkStationMachinesCount = ((deployedWorkStationMachinesCount == -1) ? 0 : deployedWorkStationMachinesCount);
                // Endpoints already included in the unified imaging count are subtracted once. For
                // example, 400 computers + 100 mobile + 5 + 20 deployed − 10 common = 515.
                final int totalEndpoints = managedCompCount + managedDeviceCount + deployedServerMachinesCount + deployedWorkStationMachinesCount - osdCommonCount;
                // When the license has a server property, the server allowance is added to the
                // computer allowance, so "500" and "50" give license_count 550. A non-numeric
                // value throws, and the outer catch ends the remaining work.
                if (serverPropertyPresent) {
                    endpointDetails.put("license_count", Integer.valueOf(numberOfSystems) + Integer.valueOf(dcLicenseHandler.getNoOfServersLicense()));
                }
                else {
                    endpointDetails.put("license_count", Integer.valueOf(numberOfSystems));
                }
                endpointDetails.put("managed_count", totalEndpoints);
                licenseDetails.put("endpoint_details", endpointDetails);
            }
            licenseDetails.put("license_type", licenseType);
            if (licenseType != null && licenseType.equals("R")) {
                try {
                    final Map<String, Object> technicianDetails = new LinkedHashMap<String, Object>();
                    // A missing technician limit is reported as 0. Errors here have their own
                    // catch, so the system and device pairs are still built.
                    final String noOfTech = dcLicenseHandler.getNoOfTechnicians();
                    final int userCount = DCUserHandler.getUsersCountWithLogin();
                    technicianDetails.put("managed_count", userCount);
                    if (noOfTech != null) {
                        technicianDetails.put("license_count", Integer.parseInt(noOfTech));
                    }
                    else {
                        technicianDetails.put("license_count", 0);
                    }
                    licenseDetails.put("technician_details", technicianDetails);
                }
                catch (final Exception ex) {
                    HealthCheckUtil.logger.log(Level.WARNING, "Exception while getting the technicians count from the license file", ex);
                }
                // Without the endpoint service, computers and mobile devices are reported
                // separately. The computer count here is fetched with false, whereas the endpoint
                // branch passes null.
                if (!isEndpointEnabled) {
                    final Map<String, Object> systemDetails = new LinkedHashMap<String, Object>();
                    final String numberOfSystems = dcLicenseHandler.getNoOfComutersManaged();
                    final int managedCompCount = SoMUtil.getInstance().getManagedComputersCount(false);
                    if (serverPropertyPresent) {
                        systemDetails.put("license_count", Integer.valueOf(numberOfSystems) + Integer.valueOf(dcLicenseHandler.getNoOfServersLicense()));
                    }
                    else {
                        systemDetails.put("license_count", Integer.valueOf(numberOfSystems));
                    }
                    systemDetails.put("managed_count", managedCompCount);
                    licenseDetails.put("system_details", systemDetails);
                    final String numberOfMobileDevices = dcLicenseHandler.getNoOfMobileDevicesManaged();
                    final int managedDeviceCount = LicenseProvider.getInstance().getMDMLicenseAPI().getManagedDeviceCount();
                    // mobile_device_details appears only when the license states a non-empty
                    // mobile device limit.
                    if (numberOfMobileDevices != null && !numberOfMobileDevices.isEmpty()) {
                        final Map<String, Object> mobileDeviceDetails = new LinkedHashMap<String, Object>();
                        mobileDeviceDetails.put("license_count", Integer.parseInt(numberOfMobileDevices));
                        mobileDeviceDetails.put("managed_count", managedDeviceCount);
                        licenseDetails.put("mobile_device_details", mobileDeviceDetails);
                    }
                    // The OSD pairs are added only when the product type isn't TOOLSADDON, none of
                    // isPMP, isMSP and isRAP holds, and OSD is enabled.
                    if (!productType.equalsIgnoreCase("TOOLSADDON") && !CustomerInfoUtil.getInstance().isPMP() && !CustomerInfoUtil.getInstance().isMSP() && !CustomerInfoUtil.getInstance().isRAP() && DMModuleHandler.isOSDEnabled() && !isEndpointEnabled) {
                        int deployedServerMachinesCount = LicenseProvider.getInstance().getOSDLicenseAPI().getDeployedMachinesCount(1);
                        int deployedWorkStationMachinesCount = LicenseProvider.getInstance().getOSDLicenseAPI().getDeployedMachinesCount(2);
                        final String numberOfServerMachines = LicenseProvider.getInstance().getOSDLicenseAPI().getLicensedMachineCount(1);
                        deployedServerMachinesCount = (deployedServerMachinesCount == -1) ? 0 : deployedServerMachinesCount;
                        final String numberOfWSMachines = LicenseProvider.getInstance().getOSDLicenseAPI().getLicensedMachineCount(2);
                        deployedWorkStationMachinesCount = (deployedWorkStationMachinesCount == -1) ? 0 : deployedWorkStationMachinesCount;
                        final Map<String, Object> osdServerDetails = new LinkedHashMap<String, Object>();
                        // A licensed count string that isn't a number throws here, and through the
                        // outer catch both OSD pairs are left out.
                        osdServerDetails.put("license_count", Integer.parseInt(numberOfServerMachines));
                        osdServerDetails.put("managed_count", deployedServerMachinesCount);
                        licenseDetails.put("osd_server_details", osdServerDetails);
                        final Map<String, Object> osdWsDetails = new LinkedHashMap<String, Object>();
                        osdWsDetails.put("license_count", Integer.parseInt(numberOfWSMachines));
                        osdWsDetails.put("managed_count", deployedWorkStationMachinesCount);
                        licenseDetails.put("osd_workstation_details", osdWsDetails);
                    }
                }
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "problem while getting license details", e);
        }
        return licenseDetails;
    }
    
    /**
     * Reports the Redis, failover server and forwarding server flags. It recommends Redis when
     * Redis is off and the cached licensed count reaches redisRecommendedLicensedEndpointCount,
     * default 15000. The result is a HashMap, so key order in the output isn't fixed.
     */
    private static Map<String, Object> getServerComponents() {
        final Map<String, Object> serverComponents = new HashMap<String, Object>();
        boolean isRedisEnabled = false;
        try {
            isRedisEnabled = getRedisEnableStatus();
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting redis status", e);
        }
        serverComponents.put("is_redis_enabled", isRedisEnabled);
        serverComponents.put("is_fos_enabled", FailoverServerUtil.isFosConfigured());
        // Boolean.parseBoolean treats a null parameter, including one from a failed lookup, as
        // false.
        serverComponents.put("is_sgs_enabled", Boolean.parseBoolean(getServerParam("forwarding_server_config")));
        int redisRecommendedLicenseEndpointCount;
        try {
            // A non-numeric property falls back to 15000. With 20000 licensed endpoints and Redis
            // off, redis_recommended is true and the threshold is included. With Redis on the
            // result is false whatever the count.
            redisRecommendedLicenseEndpointCount = Integer.parseInt(getInstance().getHealthProps().getProperty("redisRecommendedLicensedEndpointCount", "15000"));
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.severe("Error while getting redisRecommendedMCCount from health.properties, setting default value 15000");
            redisRecommendedLicenseEndpointCount = 15000;
        }
        if (!isRedisEnabled && getInstance().getLicensedEndpointsCount() >= redisRecommendedLicenseEndpointCount) {
            serverComponents.put("redis_recommended_mc_count", redisRecommendedLicenseEndpointCount);
            serverComponents.put("redis_recommended", true);
        }
        else {
            serverComponents.put("redis_recommended", false);
        }
        return serverComponents;
    }
    
    /**
     * Returns the stored parameter, or null when the lookup throws, so callers treat an error like
     * an unset parameter.
     */
    private static String getServerParam(final String paramKey) {
        String result = null;
        try {
            result = SyMUtil.getSyMParameterFromDB(paramKey);
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "exception in get Server Param: {0}", e);
        }
        return result;
    }
    
    /**
     * custom_nginx_enabled is reported only when nginx is in use, and is absent otherwise.
     */
    private static Map<String, Object> getWebServer() {
        final Map<String, Object> webserver = new HashMap<String, Object>();
        final boolean isNginxEnabled = getNginxEnableStatus();
        webserver.put("nginx_enabled", isNginxEnabled);
        if (isNginxEnabled) {
            webserver.put("custom_nginx_enabled", getCustomNginxEnabledStatus());
        }
        return webserver;
    }
    
    /**
     * Gathers the antivirus test output, the service account check and the newest heap dump files
     * into one unordered map.
     */
    private static Map<String, Object> getCustomerEnvironment() {
        final Map<String, Object> customerEnvironment = new HashMap<String, Object>();
        final String avStatus = getAntivirusDetailsInfo();
        final boolean isDcServiceRunningInLocalSysAccount = isServiceRunninginLocalSystemAccount();
        customerEnvironment.put("antivirus_detection_status", avStatus);
        customerEnvironment.put("dc_service_running_in_local_system_account", isDcServiceRunningInLocalSysAccount);
        customerEnvironment.put("hprof", getInstance().getHprofDetails());
        return customerEnvironment;
    }
    
    /**
     * Checks the backup, patch store and software repository locations the same way. Each is
     * flagged for moving to a remote path when it is local and the licensed count reaches
     * minLicensedEndpointCountForRemoteStorage, default 2500. Each also gets free, used and
     * low-space figures from getStorageDetails.
     */
    private static Map<String, Object> getStorageLocation() {
        final Map<String, Object> storageLocation = new HashMap<String, Object>();
        final DatabaseCheckerUtil databaseCheckerUtil = DatabaseCheckerUtil.getInstance();
        final String backUpLocation = ScheduleDBBackupUtil.getBackupLocation();
        final boolean isRemoteBackup = databaseCheckerUtil.isRemotePathForDBBackup();
        final String patchStoreLoc = databaseCheckerUtil.getPatchStoreLoc();
        final boolean isRemotePatchStore = SYMClientUtil.isRemote(patchStoreLoc);
        final String swRepoLoc = databaseCheckerUtil.getSWRepositryLoc();
        final boolean isRemoteSWRepo = SYMClientUtil.isRemote(swRepoLoc);
        final int licensedEndpointsCount = getInstance().getLicensedEndpointsCount();
        int minLicensedEndpointCountForRemoteFileLocation;
        try {
            minLicensedEndpointCountForRemoteFileLocation = Integer.parseInt(getInstance().getHealthProps().getProperty("minLicensedEndpointCountForRemoteStorage", "2500"));
            HealthCheckUtil.logger.log(Level.INFO, "minimumComputerCountForRemoteFileLocation :" + String.valueOf(minLicensedEndpointCountForRemoteFileLocation));
        }
        catch (final Exception e) {
            minLicensedEndpointCountForRemoteFileLocation = 2500;
        }
        final Map<String, Object> backupLocationMap = new HashMap<String, Object>();
        HealthCheckUtil.logger.log(Level.INFO, "Getting Backup Location Details");
        // For 3000 licensed endpoints and a local backup path, 3000 ≥ 2500 gives
        // is_remote_location_migration_required true. A remote path is never flagged, whatever the
        // count.
        if (!isRemoteBackup && licensedEndpointsCount >= minLicensedEndpointCountForRemoteFileLocation) {
            backupLocationMap.put("is_remote_location_migration_required", Boolean.TRUE);
        }
        else {
            backupLocationMap.put("is_remote_location_migration_required", Boolean.FALSE);
        }
        backupLocationMap.put("limit_count", minLicensedEndpointCountForRemoteFileLocation);
        backupLocationMap.put("computer_count", licensedEndpointsCount);
        backupLocationMap.put("name", "Backup");
        backupLocationMap.put("location", backUpLocation);
        backupLocationMap.put("is_remote", isRemoteBackup);
        // The keys from getStorageDetails (free_space, low_disk_space,
        // low_disk_space_threshold_size, used_space) don't overlap the keys above, so putAll only
        // adds to the map.
        backupLocationMap.putAll(getInstance().getStorageDetails(backUpLocation));
        HealthCheckUtil.logger.log(Level.INFO, "Getting Patch Store Location Details");
        final Map<String, Object> patchStoreLocationMap = new HashMap<String, Object>();
        if (!isRemotePatchStore && licensedEndpointsCount >= minLicensedEndpointCountForRemoteFileLocation) {
            patchStoreLocationMap.put("is_remote_location_migration_required", Boolean.TRUE);
        }
        else {
            patchStoreLocationMap.put("is_remote_location_migration_required", Boolean.FALSE);
        }
        patchStoreLocationMap.put("limit_count", minLicensedEndpointCountForRemoteFileLocation);
        patchStoreLocationMap.put("computer_count", licensedEndpointsCount);
        patchStoreLocationMap.put("location", patchStoreLoc);
        patchStoreLocationMap.put("name", "Patch Store");
        patchStoreLocationMap.put("is_remote", isRemotePatchStore);
        patchStoreLocationMap.putAll(getInstance().getStorageDetails(patchStoreLoc));
        HealthCheckUtil.logger.log(Level.INFO, "Getting SW Repo Location Details");
        final Map<String, Object> softwareRepoLocationMap = new HashMap<String, Object>();
        if (!isRemoteSWRepo && licensedEndpointsCount >= minLicensedEndpointCountForRemoteFileLocation) {
            softwareRepoLocationMap.put("is_remote_location_migration_required", Boolean.TRUE);
        }
        else {
            softwareRepoLocationMap.put("is_remote_location_migration_required", Boolean.FALSE);
        }
        softwareRepoLocationMap.put("limit_count", minLicensedEndpointCountForRemoteFileLocation);
        softwareRepoLocationMap.put("computer_count", licensedEndpointsCount);
        softwareRepoLocationMap.put("location", swRepoLoc);
        softwareRepoLocationMap.put("name", "Software Repository");
        softwareRepoLocationMap.put("is_remote", isRemoteSWRepo);
        softwareRepoLocationMap.putAll(getInstance().getStorageDetails(swRepoLoc));
        storageLocation.put("backup_location", backupLocationMap);
        storageLocation.put("patch_store_location", patchStoreLocationMap);
        storageLocation.put("software_repository_location", softwareRepoLocationMap);
        return storageLocation;
    }
    
    /**
     * Reports the maintenance schedule. The last run and schedule text stay "-" unless a
     * maintenance task is scheduled. The next run time and last duration are read either way. The
     * vacuum size history is added only for PostgreSQL, and only when its file can be read.
     */
    private static Map<String, Object> getServerMaintenance() {
        final DatabaseCheckerUtil databaseCheckerUtil = DatabaseCheckerUtil.getInstance();
        final boolean isMaintenanceSch = databaseCheckerUtil.isMaintenanceTaskScheduled();
        String lastMaintenanceTime = "-";
        String maintenanceTimeStr = "-";
        if (isMaintenanceSch) {
            lastMaintenanceTime = com.me.devicemanagement.framework.server.util.SyMUtil.getServerParameter("LastMaintenanceTime");
            lastMaintenanceTime = ((lastMaintenanceTime == null) ? "-" : lastMaintenanceTime);
            maintenanceTimeStr = databaseCheckerUtil.getMaintenanceScheduleTimeString();
        }
        final Map<String, Object> maintenanceWindowTask = new HashMap<String, Object>();
        maintenanceWindowTask.put("is_server_maintenance_scheduled", isMaintenanceSch);
        maintenanceWindowTask.put("server_maintenance_time", maintenanceTimeStr);
        maintenanceWindowTask.put("last_maintenance_run_time", lastMaintenanceTime);
        maintenanceWindowTask.put("next_maintenance_scheduled_time", validateData(databaseCheckerUtil.getNextMaintenanceTime()));
        maintenanceWindowTask.put("last_maintenance_running_duration", MaintenanceUtil.timeTakenForLastMaintenance());
        final JSONArray pgVacuumDetails = getInstance().getDbSizeDiffInPostgresVacuum();
        if (pgVacuumDetails != null) {
            maintenanceWindowTask.put("last_maintenance_pg_vacuum_performance", pgVacuumDetails);
        }
        return maintenanceWindowTask;
    }
    
    /**
     * Refreshes the queue counts, then lists queues from DCQueueSummary joined with
     * DCQueueMetaData. Rows are filtered on Q_COUNT against qCountLimit and sorted on Q_COUNT.
     * When daysInQueue is above 0, they are also filtered on DATA_POSTED_TIME_LOW against the
     * cut-off date and against -1.
     */
    private Map<String, Object> getQueueDetails(final Long qCountLimit, final int daysInQueue) {
        final Map<String, Object> queueDetails = new LinkedHashMap<String, Object>();
        final List<Map<String, Object>> queueList = new ArrayList<Map<String, Object>>();
        Connection conn = null;
        DataSet ds = null;
        Statement stmt = null;
        try {
            final boolean isRedis = getRedisEnableStatus();
            // The refresh runs first so the summary table holds current figures. A refresh failure
            // is only logged, and the query then reads whatever the table already holds.
            QueueCountUtil.refreshQueueForHealthCheck(isRedis);
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while refreshing queue count {0}", e);
        }
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            final Table table = new Table("DCQueueSummary");
            final SelectQuery selectQuery = new SelectQueryImpl(table);
            final Column metadata_id = new Column("DCQueueSummary", "Q_METADATA_ID");
            final Column q_count = new Column("DCQueueSummary", "Q_COUNT");
            final Column queue_name = new Column("DCQueueMetaData", "QUEUE_NAME");
            final Column data_posted_time_low = new Column("DCQueueSummary", "DATA_POSTED_TIME_LOW");
            selectQuery.addSelectColumn(metadata_id);
            selectQuery.addSelectColumn(q_count);
            selectQuery.addSelectColumn(queue_name);
            selectQuery.addSelectColumn(data_posted_time_low);
            selectQuery.addSortColumn(new SortColumn("DCQueueSummary", "Q_COUNT", false));
            // The fromDate of this range is the cut-off used by the posted-time criteria. With
            // daysInQueue at 0 those criteria are skipped, so only the count filter applies.
            final HashMap<String, Long> dataPostedTimeHash = DateTimeUtil.getDateRangeFromNoOfDaysPast(daysInQueue, true);
            final Long lastPostedDate = dataPostedTimeHash.get("fromDate");
            Criteria criteria = new Criteria(q_count, qCountLimit, 5);
            if (daysInQueue > 0) {
                criteria = criteria.and(new Criteria(data_posted_time_low, lastPostedDate, 6));
                criteria = criteria.and(new Criteria(data_posted_time_low, -1, 1));
            }
            selectQuery.setCriteria(criteria);
            final Join join = new Join("DCQueueSummary", "DCQueueMetaData", new String[] { "Q_METADATA_ID" }, new String[] { "Q_METADATA_ID" }, 2);
            selectQuery.addJoin(join);
            ds = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
            while (ds.next()) {
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("queueName", ds.getValue("QUEUE_NAME"));
                map.put("queueCount", ds.getValue("Q_COUNT"));
                // A posted time that can't be cast to Long or formatted is stored raw instead of
                // as dd/MM/yyyy, so one odd row doesn't drop the whole list.
                try {
                    final Long miliSec = (Long)ds.getValue("DATA_POSTED_TIME_LOW");
                    final DateFormat simple = new SimpleDateFormat("dd/MM/yyyy");
                    final Date result = new Date(miliSec);
                    map.put("fromDate", simple.format(result));
                }
                catch (final Exception ex) {
                    map.put("fromDate", ds.getValue("DATA_POSTED_TIME_LOW"));
                }
                queueList.add(map);
            }
            // The value under this key is the number of rows matched, for whatever qCountLimit and
            // daysInQueue were passed. data is omitted when that number is zero.
            queueDetails.put("no_of_queue_with_pending_data_for_2ormore_days", queueList.size());
            if (!queueList.isEmpty()) {
                queueDetails.put("data", queueList);
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error in getting queue count ", e);
        }
        finally {
            try {
                if (ds != null) {
                    ds.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (final Exception e2) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in finally block  ", e2);
            }
        }
        return queueDetails;
    }
    
    /**
     * Reports the counts cached at initialize, except user_count, which is queried on each call.
     * customer_count appears only when isMSP is true.
     */
    public Map<String, Object> getSomSummary() {
        final Map<String, Object> somSummary = new LinkedHashMap<String, Object>();
        final boolean isMSP = CustomerInfoUtil.getInstance().isMSP();
        if (isMSP) {
            somSummary.put("customer_count", this.customerCount);
        }
        somSummary.put("remote_office_count", this.remoteOfficeCount);
        somSummary.put("distribution_server_count", this.distributionServerCount);
        somSummary.put("computer_count", this.getManagedComputersCount());
        somSummary.put("mobile_device_count", this.mobileDeviceCount);
        somSummary.put("user_count", DCUserHandler.getUsersCountWithLogin());
        return somSummary;
    }
    
    /**
     * Splits agents by how they reach the server: through a distribution server, directly, and
     * those in office ID 1, which this code uses as the local office.
     */
    public Map<String, Object> getAgentCommunication() {
        final long localOfficeId = 1L;
        final AgentsStatsHolder agentsDSCount = BranchOfficeUtil.getAgentsDSCount();
        final long dsCommunicationCount = agentsDSCount.fetchDSAgentsCount();
        final long directCommunicationCount = agentsDSCount.fetchDirectCommunicationCount();
        final long localOfficeCount = agentsDSCount.getAgentsCountByOfficeID(localOfficeId);
        final Map<String, Object> agentCommunicationResult = new LinkedHashMap<String, Object>();
        agentCommunicationResult.put("ds_communication_count", dsCommunicationCount);
        agentCommunicationResult.put("direct_communication_count", directCommunicationCount);
        agentCommunicationResult.put("local_office_count", localOfficeCount);
        return agentCommunicationResult;
    }
    
    /**
     * Reads the tier's processor entry and compares it with the physical and logical core counts.
     * For a tier of 4 cores and 8 threads on a virtual host, 8 cores and 16 threads are required,
     * so 6 physical cores fail the core check. The file is parsed again on each call, and a
     * missing key throws JSONException to the caller.
     */
    private Map<String, Object> getProcessorRequirementHash(final int computerCount, final boolean isVm) throws JSONException {
        final String key = this.getKeyForComputerCount(computerCount);
        final Map<String, Object> processorHash = new LinkedHashMap<String, Object>();
        final JSONObject systemReq = JsonUtils.loadJsonFiles(this.systemReqJsonFile.getAbsolutePath());
        final JSONObject countSpecificJson = (JSONObject)systemReq.get(key);
        if (countSpecificJson != null) {
            final JSONObject dCServerJson = (JSONObject)countSpecificJson.get("DesktopCentralServer");
            final JSONObject processorJson = (JSONObject)dCServerJson.get("Processor");
            final String NumberofCores = (String)processorJson.get("NumberOfCores");
            final String NumberofThreads = (String)processorJson.get("NumberOfThreads");
            final int availNCores = ServerProfileUtil.cpuPhysicalCoreCount();
            final int availNThreads = ServerProfileUtil.cpuLogicalCoreCount();
            int reqNCores = 1;
            int reqNThreads = 1;
            if (NumberofCores != null) {
                reqNCores = Integer.parseInt(NumberofCores);
            }
            if (NumberofThreads != null) {
                reqNThreads = Integer.parseInt(NumberofThreads);
            }
            reqNCores = (isVm ? (reqNCores * 2) : reqNCores);
            reqNThreads = (isVm ? (reqNThreads * 2) : reqNThreads);
            processorHash.put("available_core", availNCores);
            processorHash.put("required_core", reqNCores);
            if (availNCores < reqNCores) {
                processorHash.put("core_requirement_satisfied", Boolean.FALSE);
            }
            else {
                processorHash.put("core_requirement_satisfied", Boolean.TRUE);
            }
            processorHash.put("available_thread", availNThreads);
            processorHash.put("required_thread", reqNThreads);
            if (availNThreads < reqNThreads) {
                processorHash.put("thread_requirement_satisfied", Boolean.FALSE);
            }
            else {
                processorHash.put("thread_requirement_satisfied", Boolean.TRUE);
            }
        }
        return processorHash;
    }
    
    /**
     * Compares available RAM in gigabytes with the tier's RAM_Capacity, and formats both with "#"
     * so they print as whole numbers. An available 7 against a required 8 gives
     * ram_requirement_satisfied false.
     */
    private Map<String, Object> getRAMRequirementHash(final int computerCount) throws JSONException {
        final Map<String, Object> ramHash = new LinkedHashMap<String, Object>();
        final String key = this.getKeyForComputerCount(computerCount);
        final JSONObject systemReq = JsonUtils.loadJsonFiles(this.systemReqJsonFile.getAbsolutePath());
        final JSONObject countSpecificJson = (JSONObject)systemReq.get(key);
        if (countSpecificJson != null) {
            final JSONObject dCServerJson = (JSONObject)countSpecificJson.get("DesktopCentralServer");
            final String ramCapacity = (String)dCServerJson.get("RAM_Capacity");
            final int requiredRam = Integer.parseInt(ramCapacity);
            final Long availableRamInGB = SizeUnit.BYTE.toGigabyte(ServerProfileUtil.getInstance().getAvailableRAM()).toLong();
            ramHash.put("available_ram", new DecimalFormat("#").format(availableRamInGB));
            ramHash.put("required_ram", new DecimalFormat("#").format(requiredRam));
            if (availableRamInGB < requiredRam) {
                ramHash.put("ram_requirement_satisfied", Boolean.FALSE);
            }
            else {
                ramHash.put("ram_requirement_satisfied", Boolean.TRUE);
            }
        }
        return ramHash;
    }
    
    /**
     * Merges the processor, RAM and disk checks for the database host. The keys match those of the
     * server checks, so the caller keeps this result under its own
     * mssql_service_minimum_requirements key.
     */
    private Map<String, Object> getMsSqlMinRequirement(final int computerCount) {
        final Map<String, Object> msSqlMinRequirementMap = new LinkedHashMap<String, Object>();
        HealthCheckUtil.logger.info("getMsSqlMinRequirement => Getting SQL Server Processor");
        final Map<String, Object> sqlProcessorHash = this.getSQLServerProcessorReqHash(computerCount);
        msSqlMinRequirementMap.putAll(sqlProcessorHash);
        HealthCheckUtil.logger.info("getMsSqlMinRequirement => Getting SQL Server RAM");
        final Map<String, Object> sqlServerRAM = this.getSQLServerRAMReqHash(computerCount);
        msSqlMinRequirementMap.putAll(sqlServerRAM);
        HealthCheckUtil.logger.info("getMsSqlMinRequirement => Getting SQL Server Hard Disk");
        final Map<String, Object> sqlServerHardDisk = this.getSQLServerHardDiskReqHash(computerCount);
        msSqlMinRequirementMap.putAll(sqlServerHardDisk);
        return msSqlMinRequirementMap;
    }
    
    /**
     * Coded fallback for the database host requirements, used when neither the tier entry nor
     * SQLServerMinRequirements can be read. It sets 4 cores, 8 threads, 8 GB RAM and 20 GB disk,
     * stored as strings to match the file's values.
     */
    public JSONObject getSqlServerMinimumRequirementsJson() {
        final JSONObject sqlServerMinRequirements = new JSONObject();
        final Map<String, String> sqlprocessor = new HashMap<String, String>();
        sqlprocessor.put("NumberOfThreads", "8");
        sqlprocessor.put("NumberOfCores", "4");
        sqlServerMinRequirements.put("SQL_Processor", sqlprocessor);
        sqlServerMinRequirements.put("SQL_RAM", "8");
        sqlServerMinRequirements.put("SQL_HardDisk", "20");
        return sqlServerMinRequirements;
    }
    
    /**
     * Finds the database requirements in three steps: the tier's SQLServer entry, then the file's
     * SQLServerMinRequirements entry, then getSqlServerMinimumRequirementsJson. org.json's get
     * throws JSONException for a missing key, which moves the lookup to the next step.
     */
    private Map<String, Object> getSQLServerProcessorReqHash(final int computerCount) {
        final Map<String, Object> processorHash = new LinkedHashMap<String, Object>();
        final String key = this.getKeyForComputerCount(computerCount);
        final JSONObject systemReq = JsonUtils.loadJsonFiles(this.systemReqJsonFile.getAbsolutePath());
        JSONObject SQLServerJson = null;
        try {
            final JSONObject countSpecificJson = (JSONObject)systemReq.get(key);
            SQLServerJson = (JSONObject)countSpecificJson.get("SQLServer");
        }
        catch (final JSONException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Handled => Error while getting sql server requirements ", e);
            try {
                if (SQLServerJson == null) {
                    SQLServerJson = (JSONObject)systemReq.get("SQLServerMinRequirements");
                }
            }
            catch (final JSONException ex) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Handled => Error while getting sql server minimum requirements ", ex);
                HealthCheckUtil.logger.info("setting hard coded sql server minimum requirements..");
                SQLServerJson = getSqlServerMinimumRequirementsJson();
            }
        }
        if (SQLServerJson != null) {
            final JSONObject sqlProcessorJson = (JSONObject)SQLServerJson.get("SQL_Processor");
            if (sqlProcessorJson != null) {
                final String SQLNumberofCores = (String)sqlProcessorJson.get("NumberOfCores");
                final String SQLNumberofThreads = (String)sqlProcessorJson.get("NumberOfThreads");
                int SQLReqNCores = 2;
                if (SQLNumberofCores != null) {
                    SQLReqNCores = Integer.parseInt(SQLNumberofCores);
                }
                int SQLReqNThreads = 2;
                if (SQLNumberofThreads != null) {
                    SQLReqNThreads = Integer.parseInt(SQLNumberofThreads);
                }
                HealthCheckUtil.logger.info("Getting SQL Server Cores count");
                final int SQLAvailNCores = ServerProfileUtil.getInstance().getSQLServerCoresCount();
                HealthCheckUtil.logger.info("Getting SQL Server Threads count");
                final int SQLAvailNThreads = ServerProfileUtil.getInstance().getSQLServerThreadsCount();
                // A reading below 1 is shown as No Permission, but the comparison still uses the
                // raw number. Such a reading therefore reports the requirement as not satisfied
                // whenever the requirement is at least 1.
                processorHash.put("available_core", (SQLAvailNCores < 1) ? "No Permission" : Integer.valueOf(SQLAvailNCores));
                processorHash.put("required_core", SQLReqNCores);
                if (SQLAvailNCores < SQLReqNCores) {
                    processorHash.put("core_requirement_satisfied", Boolean.FALSE);
                }
                else {
                    processorHash.put("core_requirement_satisfied", Boolean.TRUE);
                }
                processorHash.put("available_thread", (SQLAvailNThreads < 1) ? "No Permission" : Integer.valueOf(SQLAvailNThreads));
                processorHash.put("required_thread", SQLReqNThreads);
                if (SQLAvailNThreads < SQLReqNThreads) {
                    processorHash.put("thread_requirement_satisfied", Boolean.FALSE);
                }
                else {
                    processorHash.put("thread_requirement_satisfied", Boolean.TRUE);
                }
            }
        }
        return processorHash;
    }
    
    /**
     * Uses the same three-step lookup as the processor check and compares the database host's RAM
     * in gigabytes with SQL_RAM. For example, 6 available against 8 required gives false, and a
     * reading below 1 is shown as No Permission.
     */
    private Map<String, Object> getSQLServerRAMReqHash(final int computerCount) {
        final Map<String, Object> ramHash = new LinkedHashMap<String, Object>();
        final String key = this.getKeyForComputerCount(computerCount);
        final JSONObject systemReq = JsonUtils.loadJsonFiles(this.systemReqJsonFile.getAbsolutePath());
        JSONObject sqlServerJson = null;
        try {
            final JSONObject countSpecificJson = (JSONObject)systemReq.get(key);
            sqlServerJson = (JSONObject)countSpecificJson.get("SQLServer");
        }
        catch (final JSONException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Handled => Error while getting sql server requirements ", e);
            try {
                if (sqlServerJson == null) {
                    sqlServerJson = (JSONObject)systemReq.get("SQLServerMinRequirements");
                }
            }
            catch (final JSONException ex) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Handled => Error while getting sql server minimum requirements ", ex);
                HealthCheckUtil.logger.info("setting hard coded sql server minimum requirements..");
                sqlServerJson = getSqlServerMinimumRequirementsJson();
            }
        }
        final String SQLRAM_Capacity = (String)sqlServerJson.get("SQL_RAM");
        final int SQLRAMInGB = Integer.parseInt(SQLRAM_Capacity);
        final Long SQLReqRAM = (long)SQLRAMInGB;
        HealthCheckUtil.logger.info("Getting SQL Server RAM");
        final Long SQLavailRAM = SizeUnit.BYTE.toGigabyte(ServerProfileUtil.getInstance().getSQLServerRAMAvailability()).toLong();
        ramHash.put("available_ram", (SQLavailRAM < 1L) ? "No Permission" : SQLavailRAM);
        ramHash.put("required_ram", SQLRAMInGB);
        if (SQLavailRAM < SQLReqRAM) {
            ramHash.put("ram_requirement_satisfied", Boolean.FALSE);
        }
        else {
            ramHash.put("ram_requirement_satisfied", Boolean.TRUE);
        }
        return ramHash;
    }
    
    /**
     * Uses the same lookup chain, but a JSON failure anywhere in the method, including reading
     * SQL_HardDisk, writes data_not_available under all three disk keys. Free space keeps two
     * decimals, so 18.456 GB shows as 18.46 and fails a 20 GB requirement.
     */
    private Map<String, Object> getSQLServerHardDiskReqHash(final int computerCount) {
        final Map<String, Object> memoryhash = new LinkedHashMap<String, Object>();
        final String key = this.getKeyForComputerCount(computerCount);
        try {
            final JSONObject systemReq = JsonUtils.loadJsonFiles(this.systemReqJsonFile.getAbsolutePath());
            JSONObject sqlServerJson = null;
            try {
                final JSONObject countSpecificJson = (JSONObject)systemReq.get(key);
                sqlServerJson = (JSONObject)countSpecificJson.get("SQLServer");
            }
            catch (final JSONException e) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Handled => Error while getting sql server requirements ", e);
                try {
                    sqlServerJson = (JSONObject)systemReq.get("SQLServerMinRequirements");
                }
                catch (final JSONException ex) {
                    HealthCheckUtil.logger.log(Level.SEVERE, "Handled => Error while getting sql server minimum requirements ", ex);
                    HealthCheckUtil.logger.info("setting hard coded sql server minimum requirements..");
                    sqlServerJson = getSqlServerMinimumRequirementsJson();
                }
            }
            final String sqlHardDisk = (String)sqlServerJson.get("SQL_HardDisk");
            final int SQLRequiredHardDiskInGB = Integer.parseInt(sqlHardDisk);
            HealthCheckUtil.logger.info(" getSQLServerHardDiskReqHash => Getting SQL Server Hard Disk");
            final float SQLHardDiskSizeInGB = SizeUnit.BYTE.toGigabyte(ServerProfileUtil.getInstance().getSQLServerHardDiskAvailability()).toFloat();
            memoryhash.put("available_diskpace", (SQLHardDiskSizeInGB < 1.0f) ? "No Permission" : new DecimalFormat("##.##").format(SQLHardDiskSizeInGB));
            memoryhash.put("required_diskspace", SQLRequiredHardDiskInGB);
            if (SQLHardDiskSizeInGB < SQLRequiredHardDiskInGB) {
                memoryhash.put("diskspace_requirement_satisfied", Boolean.FALSE);
            }
            else {
                memoryhash.put("diskspace_requirement_satisfied", Boolean.TRUE);
            }
        }
        catch (final JSONException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while parsing JSON file ", e);
            memoryhash.put("available_diskpace", "data_not_available");
            memoryhash.put("required_diskspace", "data_not_available");
            memoryhash.put("diskspace_requirement_satisfied", "data_not_available");
        }
        return memoryhash;
    }
    
    /**
     * Parses the enableRedis parameter as a boolean, so a missing parameter gives false.
     */
    private static boolean getRedisEnableStatus() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("enableRedis"));
    }
    
    /**
     * Matches "nginx" anywhere in the lower-cased web server name. An exception, such as one from
     * a null name, leaves the result false.
     */
    private static Boolean getNginxEnableStatus() {
        Boolean isNginxEnabled = false;
        try {
            final String webServerName = WebServerUtil.getWebServerName().toLowerCase();
            if (webServerName.contains("nginx".toLowerCase())) {
                isNginxEnabled = true;
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while getting Nginx status", e);
        }
        return isNginxEnabled;
    }
    
    /**
     * Both sides are lower-cased, so the name must contain "nginxcustom" in any mix of case.
     */
    private static boolean getCustomNginxEnabledStatus() {
        Boolean isCustomNginxEnabled = false;
        try {
            final String webServerName = WebServerUtil.getWebServerName().toLowerCase();
            if (webServerName.contains("nginxCustom".toLowerCase())) {
                isCustomNginxEnabled = true;
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while getting Nginx status", e);
        }
        return isCustomNginxEnabled;
    }
    
    /**
     * Reads ExistingStartName from logs/service_status.props. A missing value counts as running
     * under LocalSystem, and the name is matched without regard to case.
     */
    private static boolean isServiceRunninginLocalSystemAccount() {
        final String serverHome = System.getProperty("server.home");
        final String serviceStatusFile = serverHome + File.separator + "logs" + File.separator + "service_status.props";
        final String ServiceRunningAccount = ServerTroubleshooterUtil.getPropertyValueFromFile(serviceStatusFile, "ExistingStartName");
        return ServiceRunningAccount == null || ServiceRunningAccount.equalsIgnoreCase("LocalSystem");
    }
    
    /**
     * Splits at each boundary between digits and non-digits, then reads the first piece as an
     * integer and the second, trimmed, as GB, MB or KB in powers of 1024. "2GB" gives 2 ×
     * 1073741824 = 2147483648, and "512 MB" gives 536870912. Any other unit returns 0, and input
     * without a unit throws on array[1].
     */
    public static long convertReadableSizeToBytes(final String maxmemory) {
        final String[] array = maxmemory.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
        long memoryInBytes = 0L;
        final int size = Integer.parseInt(array[0]);
        final String sizeFormat = array[1];
        if (sizeFormat.trim().equalsIgnoreCase("GB")) {
            memoryInBytes = size * 1073741824L;
        }
        else if (sizeFormat.trim().equalsIgnoreCase("MB")) {
            memoryInBytes = size * 1048576L;
        }
        else if (sizeFormat.trim().equalsIgnoreCase("KB")) {
            memoryInBytes = size * 1024L;
        }
        return memoryInBytes;
    }
    
    /**
     * Sums the AccessLogData rows filtered on Type against "Overall", counting each row as one
     * day. Sizes come from Total_Size_Readable through convertReadableSizeToBytes. Rows of 1GB and
     * 512MB total 1610612736 bytes, which are then shown in GB with up to three decimals.
     */
    public Map<String, Object> getBandwidthUsage() {
        final Map<String, Object> bandwidthUsage = new LinkedHashMap<String, Object>();
        Connection conn = null;
        DataSet ds = null;
        Statement stmt = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            final Table table = new Table("AccessLogData");
            final SelectQuery selectQuery = new SelectQueryImpl(table);
            final Column reqTimeColumn = new Column("AccessLogData", "Req_Time");
            final Column typeColumn = new Column("AccessLogData", "Type");
            final Column total_size_col = new Column("AccessLogData", "Total_Size");
            final Column total_size_readable_col = new Column("AccessLogData", "Total_Size_Readable");
            selectQuery.addSelectColumn(typeColumn);
            selectQuery.addSelectColumn(reqTimeColumn);
            selectQuery.addSelectColumn(total_size_col);
            selectQuery.addSelectColumn(total_size_readable_col);
            final Criteria criteria = new Criteria(typeColumn, "Overall", 0);
            selectQuery.setCriteria(criteria);
            ds = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
            int nDays = 0;
            long totalBandWidth = 0L;
            final List<Map<String, Object>> bandwidthList = new ArrayList<Map<String, Object>>();
            while (ds.next()) {
                ++nDays;
                final Date reqTime = (Date)ds.getValue("Req_Time");
                final String readableStr = (String)ds.getValue("Total_Size_Readable");
                final long longValue = convertReadableSizeToBytes(readableStr);
                totalBandWidth += longValue;
                final Map<String, Object> eachDayData = new LinkedHashMap<String, Object>();
                eachDayData.put("date", reqTime);
                eachDayData.put("size", longValue);
                bandwidthList.add(eachDayData);
            }
            final DecimalFormat df = new DecimalFormat("#.###");
            final float totalBandWidthinGB = InvFileScanUtil.getInstance().convertBytesToGB(totalBandWidth);
            bandwidthUsage.put("number_of_days", nDays);
            bandwidthUsage.put("total_bandwidth", df.format(BigDecimal.valueOf(totalBandWidthinGB)));
            if (nDays != 0) {
                bandwidthUsage.put("data", bandwidthList);
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error in getting queue size pending data ", e);
            bandwidthUsage.put("number_of_days", "data_not_available");
            bandwidthUsage.put("total_bandwidth", "data_not_available");
        }
        finally {
            try {
                if (ds != null) {
                    ds.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (final Exception e2) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in finally block  ", e2);
            }
        }
        return bandwidthUsage;
    }
    
    /**
     * Scans logs/wrapper.log for hprof and hs_err_pid lines and returns their text per kind, one
     * entry per line. A line mentioning both is counted under both. A read error leaves the map
     * empty.
     */
    public HashMap getServerCrashDetails() {
        final HashMap hashMap = new LinkedHashMap();
        final String filename = this.serverHome + File.separator + "logs" + File.separator + "wrapper.log";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(filename);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            int nativeCrashCnt = 0;
            int OOMCrashCnt = 0;
            final StringBuffer OOMCrash = new StringBuffer();
            final StringBuffer nativeCrash = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("hprof")) {
                    ++OOMCrashCnt;
                    // Keeps the text between the second and last '|' plus what follows the last
                    // one, joined by ':'. For example, "x|y|msg|tail" gives "msg:tail".
                    final int firstIndex = line.indexOf("|");
                    final int secondIndex = line.indexOf("|", firstIndex + 1);
                    final int lastIndex = line.lastIndexOf("|");
                    OOMCrash.append(line.substring(secondIndex + 1, lastIndex) + ":" + line.substring(lastIndex + 1) + "\n");
                }
                if (line.contains("hs_err_pid")) {
                    ++nativeCrashCnt;
                    final int firstIndex = line.indexOf("|");
                    final int secondIndex = line.indexOf("|", firstIndex + 1);
                    final int lastIndex = line.lastIndexOf("|");
                    nativeCrash.append(line.substring(secondIndex + 1, lastIndex) + ":" + line.substring(lastIndex + 1) + "\n");
                }
            }
            if (nativeCrashCnt == 0 && OOMCrashCnt == 0) {
                hashMap.put("Status", "No Server crash information found");
            }
            else {
                if (OOMCrashCnt > 0) {
                    hashMap.put("OOM Crash", OOMCrash.toString());
                }
                if (nativeCrashCnt > 0) {
                    hashMap.put("Native Crash", nativeCrash.toString());
                }
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception in reading wrapper.log file : ", e);
        }
        finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            }
            catch (final Exception ex) {
                HealthCheckUtil.logger.log(Level.INFO, "Caught exception in closing reader :", ex);
            }
        }
        return hashMap;
    }
    
    /**
     * Returns the whole AvTestOP.txt content with lines joined directly, so line breaks are lost.
     * A missing file returns a prompt to run the test, and a read error returns whatever was read
     * before it.
     */
    private static String getAntivirusDetailsInfo() {
        String status = "";
        final String serverHome = System.getProperty("server.home");
        final String filename = serverHome + File.separator + "logs" + File.separator + "AvTestOP.txt";
        final File file = new File(filename);
        if (!file.exists()) {
            return "Recommended to perform Antivirus Detection test!";
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(filename);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                status += line;
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception in reading wrapper.log file  ", e);
        }
        finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            }
            catch (final Exception ex) {
                HealthCheckUtil.logger.log(Level.INFO, "Caught exception in closing reader :", ex);
            }
        }
        return status;
    }
    
    /**
     * Counts users per role by joining AaaUser, AaaLogin, UsersRoleMapping and UMRole and grouping
     * on the role name. Each result row becomes a {Role, Count} object. Columns are read by
     * position, 1 for the name and 2 for the count. An error returns the rows gathered so far.
     */
    public JSONArray getRolesWithCount() {
        final JSONArray jsonArray = new JSONArray();
        Connection conn = null;
        DataSet ds = null;
        Statement stmt = null;
        SelectQueryImpl selectQuery = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            selectQuery = new SelectQueryImpl(new Table("AaaUser"));
            final Join aaaUserJoin = new Join("AaaUser", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
            final Join loginJoin = new Join("AaaLogin", "UsersRoleMapping", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, 2);
            final Join rolesJoin = new Join("UsersRoleMapping", "UMRole", new String[] { "UM_ROLE_ID" }, new String[] { "UM_ROLE_ID" }, 2);
            selectQuery.addJoin(aaaUserJoin);
            selectQuery.addJoin(loginJoin);
            selectQuery.addJoin(rolesJoin);
            selectQuery.addSelectColumn(new Column("UMRole", "UM_ROLE_NAME"));
            selectQuery.addSelectColumn(new Column((String)null, "*").count());
            final List grpByColList = new ArrayList();
            grpByColList.add(new Column("UMRole", "UM_ROLE_NAME"));
            final GroupByClause groupByClause = new GroupByClause(grpByColList);
            selectQuery.setGroupByClause(groupByClause);
            ds = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
            while (ds.next()) {
                final JSONObject jsonObject = new JSONObject();
                final String name = (String)ds.getValue(1);
                final int count = (int)ds.getValue(2);
                jsonObject.put("Role", name);
                jsonObject.put("Count", count);
                jsonArray.put(jsonObject);
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error in getting role count details", e);
        }
        finally {
            try {
                if (ds != null) {
                    ds.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (final Exception e2) {
                HealthCheckUtil.logger.log(Level.SEVERE, "Error in finally block  ", e2);
            }
        }
        return jsonArray;
    }
    
    /**
     * Returns 0 when the lookup throws, whereas setManagedComputersCount stores -2 on failure.
     */
    public int getTotalComputerCount() {
        int totalComp = 0;
        try {
            totalComp = SoMUtil.getInstance().getAllSoMComputersCount(null);
        }
        catch (final SyMException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while getting total computer count :", e);
        }
        return totalComp;
    }
    
    /**
     * Returns null on failure, so callers must check for null before iterating.
     */
    public List getCustomerDetails() {
        try {
            return CustomerInfoUtil.getInstance().getCustomerInfoList();
        }
        catch (final SyMException e) {
            HealthCheckUtil.logger.info("Exception while getting customer details");
            return null;
        }
    }
    
    /**
     * Writes current figures for every queue in DCQueueMetaData into the summary table through
     * DCQueueCountAction. When enableRedis has any value, figures come from Redis queue details.
     * When only enableRocks has a value, they come from RocksDB for queues of the RocksQueue
     * class. Otherwise they come from table counts, process times and the in-memory count.
     */
    private void refreshQCount() {
        try {
            long count = 0L;
            long processTime = 0L;
            long lastDataTime = 0L;
            long memoryCount = 0L;
            final DCQueueCountAction qCount = new DCQueueCountAction();
            final DataObject dObjQTab = this.getAllQTables();
            final Iterator itr = dObjQTab.getRows("DCQueueMetaData");
            final boolean isRedis = null != getServerParam("enableRedis");
            final boolean isRocks = null != getServerParam("enableRocks");
            while (itr.hasNext()) {
                final Row rowQueue = (Row)itr.next();
                final String qTabName = (String)rowQueue.get("QUEUE_TABLE_NAME");
                final String qName = (String)rowQueue.get("QUEUE_NAME");
                final long qTabId = Long.valueOf(rowQueue.get("Q_METADATA_ID").toString());
                final String qClassName = (String)rowQueue.get("QUEUE_CLASS_NAME");
                if (isRedis) {
                    final Properties props = RedisQueueUtil.getRedisQueueDetails(qName);
                    if (!props.isEmpty()) {
                        memoryCount = (long)props.get("memoryCount");
                        count = (long)props.get("totalCount");
                        processTime = (long)props.get("firstTime");
                        lastDataTime = (long)props.get("lastTime");
                    }
                }
                else if (isRocks) {
                    final String rocksQueueClassName = "com.me.devicemanagement.onpremise.server.rocksdb.RocksQueue";
                    if (qClassName.equalsIgnoreCase(rocksQueueClassName)) {
                        final Properties props = RocksDBServerUtil.getInstance().getRocksQueueDetails(qName);
                        if (!props.isEmpty()) {
                            memoryCount = (long)props.get("memoryCount");
                            count = (long)props.get("totalCount");
                            processTime = (long)props.get("firstTime");
                            lastDataTime = (long)props.get("lastTime");
                        }
                    }
                }
                else {
                    count = qCount.getQueueCount(qTabName);
                    processTime = qCount.getProcessTime(qTabName, 0);
                    lastDataTime = qCount.getProcessTime(qTabName, 1);
                    try {
                        // A NullPointerException from the memory count is logged, and memoryCount
                        // keeps the value it already held.
                        memoryCount = new DCQueueHandler().getMemoryCount(qName);
                    }
                    catch (final NullPointerException e) {
                        HealthCheckUtil.logger.info("NullPointerException for " + qName);
                    }
                }
                qCount.addorUpdateQCountTable(qTabId, count, memoryCount, processTime, lastDataTime);
            }
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while refreshing DCQueueSummary: ", e);
        }
    }
    
    /**
     * Returns every column of DCQueueMetaData, or null when the query fails. refreshQCount then
     * throws on the null, and its catch logs it.
     */
    public DataObject getAllQTables() {
        DataObject dObjQTab = null;
        try {
            final Table qMetaTab = new Table("DCQueueMetaData");
            final SelectQuery qSelectName = new SelectQueryImpl(qMetaTab);
            final Column colQName = new Column("DCQueueMetaData", "*");
            qSelectName.addSelectColumn(colQName);
            dObjQTab = com.me.devicemanagement.onpremise.server.util.SyMUtil.getPersistence().get(qSelectName);
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "getAllQueueNames Exception", e);
        }
        return dObjQTab;
    }
    
    /**
     * Groups the remote-office agent details, the replication policies fetched with a null
     * argument and the bandwidth usage into one JSON object.
     */
    private static JSONObject getBandwidth() {
        final JSONObject bandwidthStatusCheckJsonObj = new JSONObject();
        final Map<String, Object> wanAgentDetails = AgentStatusCheckerUtil.getInstance().getRemoteOfficeAgentDetails();
        final JSONArray replicationPolicy = ReplicationPolicyUtil.fetchAvailablePolicyDetails(null);
        final Map<String, Object> bandWidthHash = getInstance().getBandwidthUsage();
        bandwidthStatusCheckJsonObj.put("WAN_Agent", wanAgentDetails);
        bandwidthStatusCheckJsonObj.put("replication_policy", replicationPolicy);
        bandwidthStatusCheckJsonObj.put("bandwidth_usage", bandWidthHash);
        return bandwidthStatusCheckJsonObj;
    }
    
    /**
     * Compares free space on the installation directory's volume with a fixed 25 GB, and
     * exceptions propagate to the caller. For example, 24.999 is shown as "25" by the two-decimal
     * format but is still below 25 and fails.
     */
    public static Map<String, Object> checkForDiskSpace() throws Exception {
        String serverDir = null;
        float freeSpaceinGB = -1.0f;
        Map<String, Object> freeSpaceCheckMap = null;
        serverDir = com.me.devicemanagement.framework.server.util.SyMUtil.getInstallationDir();
        freeSpaceinGB = SizeUnit.BYTE.toGigabyte(new File(serverDir).getFreeSpace()).toFloat();
        freeSpaceCheckMap = new HashMap<String, Object>();
        freeSpaceCheckMap.put("available_diskpace", new DecimalFormat("##.##").format(freeSpaceinGB));
        freeSpaceCheckMap.put("required_diskspace", new DecimalFormat("##.##").format(25.0f));
        if (freeSpaceinGB >= 25.0f) {
            freeSpaceCheckMap.put("diskspace_requirement_satisfied", Boolean.TRUE);
        }
        else {
            freeSpaceCheckMap.put("diskspace_requirement_satisfied", Boolean.FALSE);
        }
        return freeSpaceCheckMap;
    }
    
    /**
     * Replaces null with data_not_available so every section key is present in the output.
     */
    public static Object validateData(final Object obj) {
        if (obj != null) {
            return obj;
        }
        return "data_not_available";
    }
    
    private int getManagedComputersCount() {
        return this.managedComputerCount;
    }
    
    /**
     * Queries the managed count, caches it for getSomSummary and returns it. A value of -2 marks a
     * failed query.
     */
    public int setManagedComputersCount() {
        int managedComputerCount;
        try {
            managedComputerCount = SoMUtil.getInstance().getManagedComputersCount(null);
        }
        catch (final SyMException e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while getting computer count ", e);
            managedComputerCount = -2;
        }
        this.managedComputerCount = managedComputerCount;
        return managedComputerCount;
    }
    
    /**
     * Picks the smallest tier key not below the count. With keys 250, 500 and 1000, a count of 300
     * gives 500, and exactly 500 also gives 500. Counts above every key use the tier at maxKey,
     * which is the largest key once initialize has raised it.
     */
    private String getKeyForComputerCount(final int computerCount) {
        if (this.map.ceilingEntry(computerCount) != null) {
            return this.map.ceilingEntry(computerCount).getValue();
        }
        return this.map.ceilingEntry(this.maxKey).getValue();
    }
    
    /**
     * Free space comes from the folder's volume and is flagged low at or below
     * lowStorageSizeThresholdInGB, default 20, so exactly 20.00 GB counts as low. A missing folder
     * reports not_found and not low. Used space is the folder tree's size from sizeOfDirectory,
     * and any failure there reports 0.0.
     */
    private Map<String, Object> getStorageDetails(final String path) {
        HealthCheckUtil.logger.log(Level.INFO, "Getting storage details for path : {0}", path);
        final Map<String, Object> details = new HashMap<String, Object>();
        final File folder = new File(path);
        final DecimalFormat df2 = new DecimalFormat("#.##");
        int lowStorageThresholdSizeInGB = 20;
        try {
            // A non-numeric property is logged and the 20 GB default is kept.
            lowStorageThresholdSizeInGB = Integer.parseInt(getInstance().getHealthProps().getProperty("lowStorageSizeThresholdInGB", "20"));
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Exception while getting low storage threshold size in GB");
        }
        if (folder.exists()) {
            HealthCheckUtil.logger.log(Level.INFO, "getting free space : {0}", path);
            final float freeSpaceInGB = SizeUnit.BYTE.toGigabyte(folder.getFreeSpace()).toFloat();
            details.put("free_space", df2.format(freeSpaceInGB));
            if (freeSpaceInGB <= lowStorageThresholdSizeInGB) {
                details.put("low_disk_space", Boolean.TRUE);
            }
            else {
                details.put("low_disk_space", Boolean.FALSE);
            }
        }
        else {
            details.put("free_space", "not_found");
            details.put("low_disk_space", Boolean.FALSE);
        }
        details.put("low_disk_space_threshold_size", lowStorageThresholdSizeInGB);
        try {
            HealthCheckUtil.logger.log(Level.INFO, "getting used space : {0}", path);
            details.put("used_space", df2.format(SizeUnit.BYTE.toGigabyte(sizeOfDirectory(folder)).toFloat()));
        }
        catch (final Exception e) {
            details.put("used_space", "0.0");
        }
        HealthCheckUtil.logger.log(Level.INFO, "Storage details completed path : {0}", path);
        return details;
    }
    
    /**
     * Reads som.summary and license.computer.count from logs/server_info.props under the
     * installation directory, and splits som.summary on '|'. When the first piece contains "ad",
     * the number after '-' in the second piece is the AD count. Otherwise, when it contains "wg",
     * the number after '-' in the third piece is the work group count. For "ad|x-12|y-3" this
     * gives active_directory_count 12.
     */
    private void loadAdWGDetails(final Map<String, Object> resultMap) {
        InputStream input = null;
        try {
            final String serverDir = com.me.devicemanagement.onpremise.server.util.SyMUtil.getInstallationDir();
            final String serverInfoLog = serverDir + File.separator + "logs" + File.separator + "server_info.props";
            input = new FileInputStream(serverInfoLog);
            final Properties prop = new Properties();
            prop.load(input);
            final String somSummary = prop.getProperty("som.summary");
            final String licenseComputerCount = prop.getProperty("license.computer.count");
            if (somSummary != null && somSummary.trim().length() > 0) {
                final String[] summaryArray = somSummary.split("\\|");
                if (summaryArray[0].contains("ad")) {
                    int adCount = -1;
                    try {
                        // A piece with no '-', or too few pieces, throws an index error that the
                        // Throwable branch catches, leaving the count at -1.
                        adCount = Integer.parseInt(summaryArray[1].split("-")[1]);
                    }
                    catch (final NumberFormatException e) {
                        HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting AD count", e);
                    }
                    catch (final Throwable t) {
                        HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting AD count", t);
                    }
                    // An AD count that couldn't be parsed is reported as Not Scanned, while a
                    // failed work group count is reported as -1.
                    if (adCount == -1) {
                        resultMap.put("active_directory_count", "Not Scanned");
                    }
                    else {
                        resultMap.put("active_directory_count", adCount);
                    }
                }
                else if (summaryArray[0].contains("wg")) {
                    int wgCount = -1;
                    try {
                        wgCount = Integer.parseInt(summaryArray[2].split("-")[1]);
                    }
                    catch (final NumberFormatException e) {
                        HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting AD count", e);
                    }
                    catch (final Throwable t) {
                        HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting AD count", t);
                    }
                    resultMap.put("work_group_count", wgCount);
                }
            }
            else {
                HealthCheckUtil.logger.log(Level.SEVERE, "SoM Tracking summary not obtained");
            }
            if (licenseComputerCount != null) {
                resultMap.put("license_computer_count", licenseComputerCount);
            }
        }
        catch (final Exception ex) {
            HealthCheckUtil.logger.log(Level.SEVERE, "problem while reading server properties", ex);
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (final IOException e) {
                    HealthCheckUtil.logger.log(Level.SEVERE, "can't close input string", e);
                }
            }
        }
    }
    
    /**
     * Returns null when the database isn't PostgreSQL, when the vacuum size file is absent, or
     * when reading fails, and the caller then omits the key.
     */
    public JSONArray getDbSizeDiffInPostgresVacuum() {
        try {
            if (!DBUtil.getActiveDBName().equalsIgnoreCase("postgres")) {
                return null;
            }
            final File file = new File(PostgresVacuumFullTask.dbSizeDiffJsonFilePath);
            if (!file.exists()) {
                return null;
            }
            // The array read through FileAccessUtil is parsed again from its JSON text into an
            // org.json JSONArray to match the return type.
            return new JSONArray(FileAccessUtil.secureReadJSONArray(file).toJSONString());
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while reading Postgres vacuum db diff file," + e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Lists the .hprof files in debug_logs, sorts them by last-modified time through
     * FileOperationsUtil, and reports the first five as name and yyyy-MM-dd HH:mm:ss pairs.
     * hprof_count is the full count, so eight files give five entries and a count of 8.
     */
    public Map<String, Object> getHprofDetails() {
        final int topNFiles = 5;
        final File dir = new File(System.getProperty("server.home") + File.separator + "debug_logs");
        final FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                return name.endsWith(".hprof");
            }
        };
        // listFiles returns null when the directory does not exist
        final File[] foundFiles = dir.listFiles(filter);
        final List<File> hprofFilesList = (foundFiles == null) ? new ArrayList<File>() : Arrays.asList(foundFiles);
        final int size = hprofFilesList.size();
        File[] hprofFiles = new File[size];
        hprofFiles = hprofFilesList.toArray(hprofFiles);
        File[] sortedHprofWithLastModifiedTime = new File[size];
        try {
            sortedHprofWithLastModifiedTime = FileOperationsUtil.getInstance().sortFilesWithLastModifiedTime(hprofFiles);
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while shorting hprof file ", e);
        }
        final List<List<String>> topHprofFileDetails = new ArrayList<List<String>>();
        for (int i = 0; i < sortedHprofWithLastModifiedTime.length && i < topNFiles; ++i) {
            final Date d = new Date(sortedHprofWithLastModifiedTime[i].lastModified());
            final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final List<String> l = new ArrayList<String>();
            l.add(sortedHprofWithLastModifiedTime[i].getName());
            l.add(dateFormat.format(d));
            topHprofFileDetails.add(l);
        }
        final Map<String, Object> result = new HashMap<String, Object>();
        result.put("hprof_files", topHprofFileDetails);
        result.put("hprof_count", size);
        return result;
    }
    
    /**
     * Sums four license limits from the license JSON: endpoints, computers, servers and mobile
     * devices. Limits of 0, 500, 50 and 100 give 650, and an "unlimited" entry adds 9999999. Any
     * exception stores -2 instead.
     */
    private int setLicensedEndpointsCount() {
        int licensedEndpointsCount = 0;
        try {
            final JSONObject licenseDetailsJson = LicenseDetails.getLicenseDetailsInstance().getLicenseDetails();
            licensedEndpointsCount += getIntValueFromJson(licenseDetailsJson, "Endpoint_ModuleProperties", "NumberOfEndpoint");
            licensedEndpointsCount += getIntValueFromJson(licenseDetailsJson, "SOM_ModuleProperties", "NumberOfComputers");
            licensedEndpointsCount += getIntValueFromJson(licenseDetailsJson, "SOM_ModuleProperties", "NumberOfServers");
            licensedEndpointsCount += getIntValueFromJson(licenseDetailsJson, "MobileDevices_ModuleProperties", "NumberOfMobileDevices");
        }
        catch (final Exception e) {
            HealthCheckUtil.logger.log(Level.SEVERE, "Error while getting licensed endpoints count", e);
            licensedEndpointsCount = -2;
        }
        return this.licensedEndpointsCount = licensedEndpointsCount;
    }
    
    public int getLicensedEndpointsCount() {
        return this.licensedEndpointsCount;
    }
    
    /**
     * Follows args as a path. A key naming an object steps into it, and the first non-empty string
     * found is parsed. Missing keys and non-string values are skipped, and the next arg is tried
     * at the same level. "unlimited" gives 9999999, unparsable text gives 0, and a path with no
     * string gives 0. For {"SOM":{"N":"500"}} with "SOM" and "N", the result is 500.
     */
    public int getIntValueFromJson(final JSONObject jsonObject, final String... args) {
        JSONObject currentJsonObject = jsonObject;
        for (int i = 0; i < args.length; ++i) {
            if (currentJsonObject.has(args[i])) {
                final Object tempObj = currentJsonObject.get(args[i]);
                if (tempObj instanceof JSONObject) {
                    currentJsonObject = currentJsonObject.getJSONObject(args[i]);
                }
                else {
                    if (!(tempObj instanceof String) || ((String)tempObj).isEmpty()) {
                        continue;
                    }
                    try {
                        if (((String)tempObj).equalsIgnoreCase("unlimited")) {
                            return 9999999;
                        }
                        return Integer.parseInt((String)tempObj);
                    }
                    catch (final Exception e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
    
    /**
     * Tries the PowerShell measurement first and falls back to FileUtils.sizeOfDirectory whenever
     * it returns -1. That covers non-Windows hosts, paths that aren't directories and failed runs.
     */
    public static long sizeOfDirectory(File directory)
    {
    	long dirSize = sizeOfDirectoryUsingPs(directory);
		if (dirSize == -1) {
			dirSize = FileUtils.sizeOfDirectory(directory);
		}
    	return dirSize;
    }
    /**
     * Returns the byte count PowerShell prints, or -1 when the path isn't a directory, the OS
     * isn't Windows, the exit code isn't 0, or the output can't be parsed. Failures log the
     * captured output, error text and exit code.
     */
    public static long sizeOfDirectoryUsingPs(File directory)
	{
    	if(!directory.isDirectory()) 
    	{
    		logger.info(() -> directory.getAbsolutePath() + " is not a directory, returning -1");
			return -1;
		}
    	
    	if (!SystemUtils.IS_OS_WINDOWS) {
			logger.log(Level.INFO,
					"Non windows os type detected OS_TYPE : {0}, Skipping size of dir powershell command execution",
					SystemUtils.OS_NAME);
			return -1;
    	}
		String consoleOutputResult = "";
		String consoleErrorResult  = "";
    	int exitCode = 0;
    	try
    	{
    		Map<String, Object> processOutput = getDirSizeUsingProcessBuilder(directory);
    		consoleOutputResult = (String) processOutput.get("process.output");
    		consoleErrorResult = (String) processOutput.get("process.error");
    		exitCode = (int) processOutput.get("process.exitCode");
    		// The output must be a single plain number for parseLong. Anything else throws into
    		// the generic catch, and the method ends at -1.
    		if (exitCode == 0) {
    			return Long.parseLong(consoleOutputResult);
    		}
    	}
    	catch (InterruptedException interruptedException) 
    	{
    		logger.log(Level.WARNING,"Error while getting directory size using powershell",interruptedException);
			// Restores the interrupt flag that throwing InterruptedException cleared, so callers
			// further up can still see the interruption.
			Thread.currentThread().interrupt();
		}
    	catch(Exception e) 
    	{
    		logger.log(Level.WARNING,"Error while getting directory size using powershell",e);
    	}
    	logger.log(Level.WARNING, "consoleOutputResult: {0};consoleErrorResult: {1};Exit code: {2}", new Object[] {consoleOutputResult,consoleErrorResult,exitCode});
    	return -1;
	}
	/**
	 * The working directory is set to the target, so Get-ChildItem -Recurse measures that tree and
	 * the sum of Length is in bytes. stderr is drained on its own thread while stdout is read, so
	 * neither pipe can fill and block the child, and waitFor runs after both.
	 */
	private static Map<String, Object> getDirSizeUsingProcessBuilder(File directory)
			throws IOException, InterruptedException, ExecutionException {

		ProcessBuilder processBuilder = new ProcessBuilder();
		processBuilder.command("powershell.exe", "/c", "(Get-ChildItem -Recurse | Measure-Object -Sum Length).Sum");
		processBuilder.directory(directory);
		Map<String, Object> result = new HashMap<>();
		Process process = processBuilder.start();
		BufferedReader consoleOutput = new BufferedReader(new InputStreamReader(process.getInputStream()));
		BufferedReader errorOutput = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		FutureTask<String> error = new FutureTask<>(() -> getStrFromBuffer(errorOutput));
		new Thread(error).start();
		result.put("process.output", getStrFromBuffer(consoleOutput));
		result.put("process.error", error.get());
		result.put("process.exitCode", process.waitFor());
		return result;
	}
    /**
     * Joins lines with "\n" and adds no trailing newline. Lines "12" and "34" give "12\n34", and a
     * reader with no lines gives an empty string.
     */
    public static String getStrFromBuffer(BufferedReader bufferedReader) throws IOException 
	{
		boolean firstLine = true;
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		while ((line=bufferedReader.readLine())!=null) 
		{
			if (firstLine) 
			{
				firstLine = false;
				stringBuilder.append(line);
			}
			else 
			{
				stringBuilder.append("\n");
				stringBuilder.append(line);
			}
		}
		return stringBuilder.toString();
	}
    
    
}
