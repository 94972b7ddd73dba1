/*
 * Holds the fixed English text for the health check console prompts and HTML report as public
 * constants, along with short icon and text-style tokens. It also offers getI18NContent, which
 * looks a key up in an ApplicationResources.properties file under the server.home directory. That
 * file is read on first use and the copy is kept in a static cache for later calls.
 * GENERATION_TIME is set once, during class initialisation, through the shared HealthCheckHelper.
 * A lookup that finds no entry, or cannot read the file, returns the key itself.
 */
package com.me.dconpremise.standalone.healthChecker.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HealthCheckI18N {
    /**
     * Shared helper used here only to fill GENERATION_TIME. It has to stay declared above that
     * field, because static initialisers run in text order and Java rejects reading a static field
     * by simple name before its declaration. Reassigning this non-final field later does not
     * change GENERATION_TIME.
     */
    public static HealthCheckHelper helper = new HealthCheckHelper();
    /**
     * Each field set from a string literal is a compile-time constant, so Java copies the text
     * into every class that reads it. After editing a literal, those classes need recompiling to
     * see the new text.
     */
    public static final String GENERATED_AT = "Generated at";
    public static final String DOCUMENT_TITLE = "DesktopCentral Health Check";
    public static final String NAV_TITLE = "Health Check - Results";
    /**
     * Same text as GENERATED_AT, but a separate constant, so editing one leaves the other as it
     * was.
     */
    public static final String GENERATED_AT_TEXT = "Generated at";
    /**
     * Not a compile-time constant, because its value comes from a method call. It is computed once
     * when the class initialises and then stays fixed while the class is loaded, so later reads
     * never show a fresher time.
     */
    public static final String GENERATION_TIME = helper.getGeneratedDateTime();
    public static final String SERVER_REQUIREMENTS = "Minimum system requirements for UEMS service";
    public static final String MSSQL_REQUIREMENTS = "Minimum system requirements for MSSQL service";
    public static final String DATABASE_HEALTH_STATUS = "Database Health Status";
    public static final String BUILD_DETAILS = "Build Details";
    public static final String DETAILS = "Details";
    public static final String BUILD_HISTORY = "Build History";
    public static final String VERSION_DETAILS = "Version Details";
    /**
     * Console prompt with three numbered choices, each on its own line through the embedded line
     * breaks. The digits 1 to 3 are the answers it offers.
     */
    public static final String CUSTOMER_CONSENT_MESSAGE = "We need administrator's permission to access, process and store Endpoint Central server's health metrics, We don't take any PII. Kindly login as administrator to approve this process.\n1) Yes, Send data anonymously.\n2) Yes, Store data locally.\n3) Exit.\nChoose your option:";
    /**
     * Offers the bracketed letters Y and N as the expected answers.
     */
    public static final String SAVE_TECH_HTML_REPORT_LOCALLY_CONSENT = "Do you want to save technician report locally? ([Y]es/[N]o):";
    public static final String ENTER_DOMAIN_USERNAME = "Enter the domain and username as (domain/username): ";
    public static final String ENTER_PASSWORD = "Enter password: ";
    public static final String ENTER_SUPPORT_TECH_PASSWORD="Enter support technician password: ";
    public static final String INVALID_USERNAME_FORMAT="Please enter the credentials in this format: domain/username.";
    public static final String AUTH_FAILURE_MESSAGE = "Either username or password is incorrect. Please verify the username and password and try again.";
    public static final String REPORT_GENERATION_ABORTED = "Report generation aborted.\n";
    /**
     * Holds two numbered slots, {0} and {1}, that nothing in this class fills; filled with 1 and 3
     * it would read Attempts:1/3.
     */
    public static final String ATTEMPTS = "Attempts:{0}/{1}";
    public static final String NOT_ADMIN_FAILURE_MESSAGE = "The user does not have administrative privileges. Please sign in as administrator and try again.";
    public static final String COPYRIGHT = "(C) Copyright 2024, Example Vendor Ltd.";
    public static final String SERVER_SUMMARY = "Server Summary";
    public static final String OVERVIEW = "Overview";
    public static final String SERVER_REQUIREMENTS_CARD_HEADING = "UEMS Server requirements";
    public static final String TABLE_HEADING_SERVICES = "Services";
    public static final String TABLE_HEADING_REQUIRED = "Required";
    public static final String TABLE_HEADING_AVAILABLE = "Available";
    public static final String TABLE_HEADING_REMARKS = "Remarks";
    public static final String SUCCESS = "Success";
    public static final String FAILURE = "Failure";
    public static final String DATABASE_TYPE = "Database Type";
    public static final String HOST_NAME = "Host Name";
    public static final String TEMP_DB_SIZE = "Temp DB size";
    public static final String DB_SIZE = "DB Size";
    public static final String TRANSACTION_LOG_SIZE = "Transaction log size";
    public static final String NO_PERMISSION = "No Permission";
    public static final String ALLOTTED_RAM = "Allotted RAM";
    public static final String DATABASE_RECOVERY_MODEL_IS_SIMPLE = "Database Recovery Model is simple";
    public static final String DB_HEALTH_STATUS = "DB Health status";
    public static final String HAS_DATABASE_OPTIMIZATION = "Optimization Status";
    public static final String BACKUP_LOCATION = "Backup Location";
    public static final String TOP_ROW_TABLES = "Top tables contains more rows";
    public static final String TABLE_NAME = "Table Name";
    public static final String TOTAL_NO_OF_ROWS = "Total no of rows";
    public static final String BACKUP = "Backup";
    public static final String PATCH_STORE = "Patch Store";
    public static final String SOFTWARE_REPOSITORY = "Software Repository";
    public static final String MSSQL_MIGRATION = "MSSQL Migration";
    public static final String MIGRATION_REQUIRED = "Migration Required";
    public static final String MIGRATION_NOT_REQUIRED = "Migration Not Required";
    public static final String ACTIVE = "Active";
    public static final String NOT_ACTIVE = "Not Active";
    public static final String ENABLED = "Enabled";
    public static final String DISABLED = "Disabled";
    public static final String CLOSE = "Close";
    public static final String DATABASE_OPTIMIZATION = "Database Optimization";
    public static final String LAST_DATABASE_BACKUP_TIME = "Last Database Backup Time";
    public static final String BACKUP_SIZE = "Backup Size";
    public static final String DATABASE_HOST = "Database Host";
    public static final String MS_SQL = "MSSQL";
    public static final String PG_SQL = "PGSQL";
    public static final String CORE = "Core";
    public static final String RAM = "RAM";
    public static final String FREE_SPACE = "Free Space";
    public static final String USED_SPACE = "Used Space";
    public static final String FREE_SPACE_IN_UEMS = "Free space in UEMS";
    public static final String VIRTUAL_MACHINE = "Virtual Machine";
    public static final String VIRTUAL_PROCESSOR = "Virtual Processor";
    public static final String SOCKETS = "Sockets";
    public static final String HYPER_THREADING = "Hyper threading";
    public static final String TRUE = "True";
    public static final String FALSE = "False";
    public static final String ERROR = "Oops Error!!!";
    public static final String CURRENT_BUILD = "Current Build";
    public static final String CURRENT_VERSION = "Current version";
    public static final String CUSTOM_BUILD = "Custom Build";
    public static final String LATEST_AVAILABLE_VERSION = "Latest available version";
    public static final String UPDATE_STATUS = "Update Status";
    public static final String UPDATE_REQUIRED = "Update Required";
    public static final String UPDATE_NOT_REQUIRED = "Update Not Required";
    public static final String UPDATED_ON = "Updated on";
    public static final String INSTALLED_ON = "Installed on";
    /**
     * The <N> token marks where a day count goes; the constant itself keeps the token.
     */
    public static final String UPDATED_N_DAYS_BEFORE = "Updated <N> days before";
    public static final String BUILD_VERSION = "Build Version";
    public static final String UPDATED_TIME = "Updated Time";
    public static final String UPGRADE_TYPE = "Upgrade Type";
    public static final String STORAGE_LOCATION = "Storage Location";
    public static final String STORAGE_NAME = "Storage Name";
    public static final String LOCATION = "Location";
    public static final String LOCATION_TYPE = "Location Type";
    public static final String REMOTE_OFFICE = "Remote office";
    public static final String LOCAL = "Local";
    public static final String REMOTE = "Remote";
    public static final String PATH = "Path";
    public static final String FILE_NOT_FOUND = "File not found";
    public static final String SERVER_MAINTENANCE = "Server Maintenance";
    public static final String SERVER_MAINTENANCE_ACTIVE = "Scheduled Server Maintenance is Active";
    public static final String SERVER_MAINTENANCE_NOT_ACTIVE = "Scheduled Server Maintenance is not Active";
    public static final String SERVER_MAINTENANCE_SCHEDULE_TIME = "Server Maintenance Schedule Time";
    public static final String LAST_MAINTENANCE_RUN_TIME = "Last Maintenance Run time";
    public static final String NEXT_MAINTENANCE_SCHEDULED_TIME = "Next Maintenance scheduled on";
    public static final String DB_SIZE_DIFFERENCE = "DB Size Difference";
    public static final String PG_VACUUM_HISTORY = "PG vacuum history";
    public static final String HISTORY = "History";
    public static final String QUEUE_DETAILS = "Queue Details";
    public static final String QUEUE_NAME = "Queue Name";
    public static final String COUNT = "Count";
    public static final String PENDING_FROM = "Pending from";
    public static final String NO_TASKS_PENDING_IN_QUEUE = "No tasks pending in queue";
    public static final String SERVER_COMPONENTS = "Server Components";
    public static final String WEB_SERVER = "Web Server";
    public static final String CUSTOMER_ENVIRONMENT = "Customer Environment";
    public static final String ANTIVIRUS_DETECTION = "Antivirus Detection";
    public static final String DC_SERVICE = "DC Service";
    public static final String DC_SERVICE_IN_LOCAL_SYSTEM_ACCOUNT = "DC Service running in Local System account";
    /**
     * Unlike its counterpart above, this text starts with a Warning: prefix, so the prefix appears
     * wherever the text is shown.
     */
    public static final String DC_SERVICE_NOT_IN_LOCAL_SYSTEM_ACCOUNT = "Warning:DC Service not running in Local System account";
    public static final String REDIS_DISABLED = "Redis Disabled";
    public static final String HPROF_STATUS = "HProf";
    /**
     * Ends with a colon and a space so that a file count can follow directly; appending 3 gives
     * ...File count : 3.
     */
    public static final String HPROF_TEXT = "Hprof file detected at BIN directory, File count : ";
    public static final String HPROF_FILE_NAME="File Name";
    public static final String HPROF_LAST_MODIFIED_TIME="Last modified at";
    public static final String REDIS_ENABLED = "Redis Enabled";
    public static final String NGINX_DISABLED = "Nginx Disabled";
    public static final String SGS_ENABLED = "SGS Enabled";
    public static final String SGS_DISABLED = "SGS Disabled";
    public static final String FOS_ENABLED = "FOS Enabled";
    public static final String FOS_DISABLED = "FOS Disabled";
    public static final String NGINX_RECOMMENDATION = "Nginx is recommended for better performance";
    /**
     * One %s slot for the computer threshold; String.format with 5000 gives ...more than 5000
     * followed by the trailing space already in the text.
     */
    public static final String REDIS_RECOMMENDATION = "Redis is recommended if managed computer is more than %s ";
    public static final String SOM_SUMMARY = "SoM Summary";
    public static final String SCOPE_OF_MANAGEMENT = "Scope of Management";
    public static final String CUSTOMERS = "Customers";
    public static final String DISTRIBUTION_SERVER = "Distribution Server";
    public static final String COMPUTERS = "Computers";
    public static final String MOBILE_DEVICE = "Mobile Devices";
    public static final String AGENT_COMMUNICATION_COUNT = "Agent Communication Count";
    public static final String COMMUNICATION_THROUGH_DS = "Communication via Distribution Server";
    public static final String DIRECT_COMMUNICATION = "Direct Communication";
    public static final String LOCAL_OFFICE = "Local Office";
    public static final String LICENSE_DETAILS = "License Details";
    public static final String LICENSED_COMPUTERS = "Licensed Computers";
    public static final String MANAGED_COMPUTERS = "Managed Computers";
    public static final String LICENSED_ENDPOINTS = "Licensed Endpoints";
    public static final String MANAGED_ENDPOINTS = "Managed Endpoints";
    public static final String LICENSED_TECHNICIANS = "Licensed Technicians";
    public static final String MANAGED_TECHNICIANS = "Managed Technicians";
    public static final String ACTIVE_DIRECTORY_COMPUTERS = "Active Directory Computers";
    public static final String ACTIVE_DIRECTORY_COMPUTERS_NOT_SCANNED = "Not Scanned";
    public static final String LICENSED = "Licensed";
    public static final String MANAGED = "Managed";
    public static final String SYSTEMS = "Systems";
    public static final String TECHNICIANS = "Technicians";
    /**
     * Same text as MOBILE_DEVICE; the two are independent constants.
     */
    public static final String MOBILE_DEVICES = "Mobile Devices";
    public static final String WORKSTATION_MACHINES_OSD = "Workstation Machines (OSD)";
    public static final String SERVER_MACHINES_OSD = "Server Machines (OSD)";
    public static final String NAME = "Name";
    public static final String NUMBER_OF_LICENSED_COMPUTERS_FEWER_THAN_AD = "Number of licensed computers is fewer than Active Directory computers";
    public static final String BANDWIDTH = "Bandwidth";
    public static final String BANDWIDTH_USAGE = "Bandwidth Usage";
    public static final String NO_OF_DAYS = "Number of days";
    public static final String TOTAL_BANDWIDTH = "Total Bandwidth Used";
    public static final String REPLICATION_POLICY = "Replication Policy";
    public static final String REPLICATION_POLICY_COUNT = "Replication Policy Count";
    public static final String DISTRIBUTION_SERVER_STATUS = "Distribution Server Status";
    public static final String NON_HEALTHY_DISTRIBUTION_SERVER = "Non-healthy Distribution Server";
    public static final String DS_YET_TO_INSTALL = "Yet to install";
    public static final String DS_YET_TO_UPGRADE = "Yet to upgrade";
    public static final String DS_OFFLINE_OR_REPLICATION_FAILED = "Offline (or) Replication failed";
    public static final String REMOTE_AGENTS = "Remote Agents";
    public static final String NUMBER_OF_REMOTE_AGENTS = "Number of Remote Office";
    /**
     * Despite the 2 in its name, the value carries a <replace_Days> token instead of a fixed day
     * count.
     */
    public static final String REMOTE_AGENTS_NOT_CONTACTED_DS_FOR_2_DAYS = "Remote Agents not contacted DS for <replace_Days> days";
    public static final String DISTRIBUTION_SERVER_REPORTS = "Distribution Server Reports";
    public static final String DS_NAME = "DS Name";
    public static final String BRANCH_ID = "Branch ID";
    public static final String BRANCH_NAME = "Branch Name";
    public static final String TOTAL_AGENT_COUNT = "Total Agent Count";
    public static final String NON_CONTACTED_DS_AGENT = "Non-contacted DS Agent";
    public static final String CONNECTED = "Connected";
    public static final String NOT_CONNECTED = "Not Connected";
    public static final String YET_TO_INSTALL = "Yet to Install";
    public static final String STATUS = "Status";
    public static final String AGENT_STATUS = "Agent Status";
    /**
     * The <REPLACE_NUMBER> token, like <N> and <replace_Days> above, is a different marker style
     * from the %s slots used elsewhere, and String.format leaves it untouched.
     */
    public static final String AGENTS_NOT_CONTACTED_SERVERORDS_FOR_MORE_THAN_N_DAYS = "Agents that have not contacted Server/DS for more than <REPLACE_NUMBER> days";
    public static final String AGENTS_NOT_UPGRADED = "Agents not upgraded";
    public static final String LIST_OF_AGENTS_NOT_UPGRADED = "List of Agents not upgraded";
    public static final String WINDOWS_AGENTS_NOT_UPGRADED = "List of Windows Agents not upgraded";
    public static final String MAC_AGENTS_NOT_UPGRADED = "List of Mac Agents not upgraded";
    public static final String LATEST_AGENT_VERSIONS = "Latest agent versions";
    public static final String AGENT_VERSION = "Agent version";
    public static final String OPERATING_SYSTEM = "Operating System";
    public static final String WINDOWS = "Windows";
    public static final String LINUX = "Linux";
    public static final String MAC = "Mac";
    public static final String TOTAL = "Total";
    public static final String OTHER = "Other";
    /**
     * HTML non-breaking space entity rather than plain text, so it only renders as a space inside
     * HTML output.
     */
    public static final String SPACE = "&nbsp;";
    public static final String REDIS_RECOMMENDED_OVERVIEW_TAB = "Redis is recommended for those who managed more than %s computers to  increase server performance.";
    public static final String FOS_CONFIGURED = "FOS is configured";
    public static final String SGS_CONFIGURED = "SGS is configured";
    public static final String FOS_NOT_CONFIGURED = "FOS is not configured.";
    public static final String SGS_NOT_CONFIGURED = "SGS is not configured";
    public static final String NGINX_RECOMMENDED_OVERVIEW_TAB = "NGINX is highly recommended to increase server performance.";
    public static final String VALIDATE_CUSTOM_NGINX_OVERVIEW_TAB = "Need to ensure the purpose of running the server in Custom Nginx for seamless functionality.";
    /**
     * Two %s slots in order: first what should move, then the licensed-computer threshold.
     * String.format with "Backup" and 1000 gives ...remote location for Backup, If licensed
     * computers is greater than 1000.
     */
    public static final String REMOTE_LOCATION_RECOMMENDED_OVERVIEW_TAB = "Recommended to move to remote location for %s, If licensed computers is greater than %s.";
    public static final String MSSQL_REQUIRED_OVERVIEW_TAB = "Recommended to move PgSQL to MSSQL, if endpoints count is more than %s.";
    /**
     * The 2500 limit is written into the text instead of a %s slot, so String.format supplies
     * nothing here and a different limit means editing this string.
     */
    public static final String DIRECT_COMMUNICATION_LIMIT_EXCEEDS_OVERVIEW_TAB = "More than 2500 agents directly contacts server, Use Distribution Server to reduce server load.";
    /**
     * Two %s slots: a size figure placed directly before GB, then the location it applies to. 20
     * and "Patch Store" give Disk space is lower than 20GB for Patch Store.
     */
    public static final String DISK_SPACE_LOWER_OVERVIEW_TAB = "Disk space is lower than %sGB for %s.";
    /**
     * From here down, the values are short lowercase or hyphenated tokens rather than readable
     * sentences, naming icons and text styles instead of text for the reader.
     */
    public static final String GREEN_TICK_ICON = "success";
    public static final String RED_CROSS_ICON = "failure";
    public static final String EXCLAMATION_ICON = "exclamation";
    public static final String RED_SLASH_ICON = "disable";
    public static final String PERSON_ICON = "person";
    public static final String COMPUTERS_CONNECTED_ICON = "connectedComputers";
    public static final String SERVER_ICON = "server";
    public static final String COMPUTER_ICON = "computer";
    public static final String MOBILE_ICON = "mobile";
    public static final String LOGO_ICON = "logo";
    public static final String BLACK_TEXT = "black-text";
    public static final String RED_TEXT = "red-text";
    public static final String GREY_TEXT = "grey-text";
    public static final String BLUE_TEXT = "blue-text";

    /**
     * Cache for the first successfully loaded properties file. It stays null until a load
     * succeeds, and once set it is never replaced by later reads.
     */
    private static Properties i18n = null;

    /**
     * Returns the text mapped to key, or key itself when the file has no such entry or cannot be
     * read. With readFromFile false, the cached copy answers. With true, the file is read again
     * and the fresh copy answers this call only, so an edited file is seen by true calls while
     * false calls keep seeing the first load.
     */
    public static String getI18NContent(String key, boolean readFromFile) {
        // The path is rebuilt on every call from the server.home system property plus lib,
        // resources and device_mgmt_framework. If the property is unset, the concatenation starts
        // the path with the text null.
        String i18nFileLocation = System.getProperty("server.home") + File.separator + "lib" + File.separator + "resources" + File.separator + "device_mgmt_framework" + File.separator + "ApplicationResources.properties";
        try {
            // The first call always loads, whatever readFromFile says, because the cache is still
            // empty.
            if (i18n == null || readFromFile) {
                Properties i18nProperties = new Properties();
                try (FileInputStream in = new FileInputStream(i18nFileLocation)) {
                    i18nProperties.load(in);
                }
                // Only the first load fills the cache; a forced reload later leaves the cached
                // copy as it was.
                if (i18n == null) {
                    i18n = i18nProperties;
                }

                // The lookup uses the copy just read, not the cache, so a forced reload answers
                // from the current file contents.
                String res = i18nProperties.getProperty(key);
                return res != null ? res : key;
            }

            // Cached path with no file access. A missing key falls back to the key, so asking for
            // an absent key abc returns abc.
            String res = i18n.getProperty(key);
            return res != null ? res : key;
        } catch (IOException e) {
            Logger.getLogger(HealthCheckI18N.class.getName()).log(Level.SEVERE, "Error while fetching I18N file \n FIle path:" + i18nFileLocation, e);
            return key;
        }
    }
}
