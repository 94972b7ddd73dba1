/*
 * Collects database health facts for a standalone server's health check, from either a PostgreSQL
 * or an MSSQL back end. One lazily created instance is shared. getPgSqlDetails and getMsSqlDetails
 * are the aggregators: each calls narrower probes (corruption, sizes, permissions, backups, large
 * tables) and packs the results into an insertion-ordered map with snake_case keys. Most probes
 * take their own connection from RelationalAPI, close it in a finally or try-with-resources block,
 * and turn a failure into a log line plus a fallback value such as 0.0, "-", null or a missing
 * key. Schedule text and store locations come from the scheduler and web-server settings, not from
 * SQL.
 */
package com.me.dconpremise.standalone.healthChecker.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.dcop.maintenance.core.MaintenanceUtil;
import com.me.devicemanagement.framework.server.factory.ApiFactoryProvider;
import com.me.devicemanagement.framework.utils.JsonUtils;
import com.me.devicemanagement.onpremise.server.dbtuning.DBPostgresOptimizationUtil;
import com.me.devicemanagement.onpremise.server.dbtuning.MssqlTxLogMaintainanceUtil;
import com.me.devicemanagement.onpremise.server.util.DBUtil;
import com.me.devicemanagement.onpremise.server.util.ScheduleDBBackupUtil;
import com.me.devicemanagement.onpremise.start.util.WebServerUtil;
import com.me.devicemanagement.onpremise.webclient.common.SYMClientUtil;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseCheckerUtil
{
    /**
     * Shared health-check logger. Static and instance methods both write to it, so all probe
     * output lands in one log.
     */
    public static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();
    /**
     * Holds the single instance. It stays null until the first getInstance call creates it.
     */
    private static DatabaseCheckerUtil databaseCheckerUtil = null;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * constructor is private, so callers reach the instance methods only through this method.
     */
    public static DatabaseCheckerUtil getInstance() {
        if (DatabaseCheckerUtil.databaseCheckerUtil == null) {
            DatabaseCheckerUtil.databaseCheckerUtil = new DatabaseCheckerUtil();
        }
        return DatabaseCheckerUtil.databaseCheckerUtil;
    }
        
    private DatabaseCheckerUtil()
    {
    }
    
    public boolean isMaintenanceTaskScheduled() {
        return MaintenanceUtil.isMaintenanceScheduled();
    }
    
    /**
     * Returns the SCHEDULE_TIME of the first Task_Input row that is joined to the Schedule named
     * MaintenanceWorkSchedule and whose ADMIN_STATUS is 3. The value is cut at its first '.'. The
     * method returns "-" when no row matches or the query fails.
     */
    public String getNextMaintenanceTime() {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Input"));
        selectQuery.addSelectColumn(new Column("Task_Input", "*"));
        final Join selectschJoin = new Join("Task_Input", "Schedule", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2);
        selectQuery.addJoin(selectschJoin);
        Criteria criteria = new Criteria(new Column("Task_Input", "ADMIN_STATUS"), "3", 0);
        final Criteria nameCri = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), "MaintenanceWorkSchedule", 0);
        criteria = criteria.and(nameCri);
        selectQuery.setCriteria(criteria);
        final RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = relationalAPI.getConnection();
            ds = relationalAPI.executeQuery(selectQuery, conn);
            // Only the first matching row is read. Any further rows are ignored.
            if (ds.next()) {
                final String scheduleDateTime = ds.getAsString("SCHEDULE_TIME");
                try {
                    // Keeps the text before the first '.', for example "10:00:00.0" becomes
                    // "10:00:00". With no '.', indexOf returns -1 and substring throws, so the
                    // catch below returns the untrimmed value.
                    final String requiredDateTime = scheduleDateTime.substring(0, scheduleDateTime.indexOf("."));
                    return requiredDateTime;
                }
                catch (Exception e) {
                    DatabaseCheckerUtil.logger.info("Schedule time substring didn't work. scheduleDateTime: " + scheduleDateTime);
                    return scheduleDateTime;
                }
            }
            DatabaseCheckerUtil.logger.info("Schedule data set is does not contain any values.");
        }
        catch (SQLException | QueryConstructionException e) {
            DatabaseCheckerUtil.logger.log(Level.SEVERE, "error while getting upcoming_maintenance_schedule time", e);
        }
        finally {
             // The DataSet is closed before the connection it reads from. A failure while closing
             // is only logged, and the method's result is not changed.
             try {
                if (ds != null) {
                    ds.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex2) {
                 DatabaseCheckerUtil.logger.log(Level.SEVERE, "Exception in finally block: ", ex2);
            }
        }
        return "-";
    }
    
    /**
     * Builds a sentence such as "Every FIRST and THIRD weeks on MONDAY at 02:05:00 of the month"
     * from the scheduler's stored values for MaintenanceWorkSchedule. It returns "-" when the
     * scheduler has no values for that name.
     */
    public String getMaintenanceScheduleTimeString() {
        final HashMap scheduleValues = ApiFactoryProvider.getSchedulerAPI().getScheduledValues("MaintenanceWorkSchedule");
        if (scheduleValues == null) {
            return "-";
        }
        MaintenanceUtil.intArrToString((int[])scheduleValues.get("monthlyWeekNum"));
        // These unboxing casts sit outside the try below, so a missing hour, minute or second key
        // surfaces to the caller as an exception.
        final int hrs = (int)scheduleValues.get("exeHours");
        final int min = (int)scheduleValues.get("exeMinutes");
        final int sec = (int)scheduleValues.get("exeSeconds");
        String seconds = "00";
        String minutes = "00";
        String hours = "00";
        // Each field is zero-padded to two digits, for example 2 becomes "02" while 14 stays "14".
        if (hrs < 10) {
            hours = "0" + Integer.toString(hrs);
        }
        else {
            hours = Integer.toString(hrs);
        }
        if (min < 10) {
            minutes = "0" + Integer.toString(min);
        }
        else {
            minutes = Integer.toString(min);
        }
        if (sec < 10) {
            seconds = "0" + Integer.toString(sec);
        }
        else {
            seconds = Integer.toString(sec);
        }
        // Stays "ERROR OCCURRED" if building the sentence below throws, for example when
        // monthlyWeekDay is absent and unboxing it fails.
        String line = "ERROR OCCURRED";
        if (!scheduleValues.isEmpty()) {
            try {
                final String time = hours + ":" + minutes + ":" + seconds;
                final Integer monthlyWeekDay = (Integer)scheduleValues.get("monthlyWeekDay");
                // The class's own weeksForUI and intToDate give plain words; any resource-key
                // prefix is still stripped, so that plain words go into the sentence.
                final String week = weeksForUI(MaintenanceUtil.intArrToString((int[])scheduleValues.get("monthlyWeekNum"))).replaceAll("desktopcentral.patch.common.", "").replaceAll("dc.common.", "").replaceAll("dc.conf.schdule.", "");
                final String day = intToDate(monthlyWeekDay).replaceAll("dc.common.", "");
                line = "Every " + week + " on " + day + " at " + time + " of the month";
            }
            catch (Exception ex) {
                DatabaseCheckerUtil.logger.log(Level.SEVERE, "error while getting maintenance schedule time", ex);
            }
        }
        return line;
    }
    
    /**
     * Asks ScheduleDBBackupUtil whether the configured DB backup location counts as a remote path.
     */
    public boolean isRemotePathForDBBackup() {
        final String backupLoc = ScheduleDBBackupUtil.getBackupLocation();
        return ScheduleDBBackupUtil.isRemoteBackupPath(backupLoc);
    }
    
    /**
     * Reports corruption for the active database type. For postgres it reads a corruption report
     * file. For mssql it runs a consistency check. Any other database name, a missing report file
     * or a failed check returns false.
     */
    public boolean isDbCorrupted() {
        boolean isCorruptionFound = false;
        if (DBUtil.getActiveDBName().equalsIgnoreCase("postgres")) {
            boolean isIndexCorruptionOccured = false;
            boolean isPageCorruptionOccured = false;
            // The report is expected at <server.home>/logs/corruptionInfo.json. If the file is
            // absent, both corruption flags stay false.
            final String jsonPath = System.getProperty("server.home") + File.separator + "logs" + File.separator + "corruptionInfo.json";
            final File jsonFile = new File(jsonPath);
            if (jsonFile.exists()) {
                DatabaseCheckerUtil.logger.log(Level.FINE, "corruptionInfo.json file exists");
                try (final FileReader reader = new FileReader(jsonFile)) {
                    final JSONObject object = JsonUtils.loadJsonFiles(jsonPath);
                    // Only the "current" array is inspected. Each entry must carry an "id" that
                    // parses as an integer, or the catch below ends the scan with whatever flags
                    // were already set.
                    if (object != null && object.has("current")) {
                        final JSONArray exceptionID = (JSONArray)object.get("current");
                        for (final Object exception : exceptionID) {
                            final JSONObject json = (JSONObject)exception;
                            // Per the log messages, ids 8 and 1 mark index corruption and id 2
                            // marks page corruption. Either kind makes the method return true.
                            if (Integer.parseInt(json.get("id").toString()) == 8 || Integer.parseInt(json.get("id").toString()) == 1) {
                                DatabaseCheckerUtil.logger.info("Index corruption found. Need to run the server maintenance");
                                isIndexCorruptionOccured = true;
                            }
                            if (Integer.parseInt(json.get("id").toString()) == 2) {
                                DatabaseCheckerUtil.logger.info("Page corruption in database found. Need to restore the latest dump backup to resolve the issue");
                                isPageCorruptionOccured = true;
                            }
                        }
                    }
                }
                catch (Exception e) {
                    DatabaseCheckerUtil.logger.log(Level.INFO, "Exception occured while reading the corruptionInfo.json file ", e);
                }
                // Computed after the try, so a flag set before a parse error still counts.
                isCorruptionFound = (isIndexCorruptionOccured || isPageCorruptionOccured);
            }
        }
        else if (DBUtil.getActiveDBName().equalsIgnoreCase("mssql")) {
            Connection conn = null;
            ResultSet rs = null;
            Statement stmt = null;
            try {
                conn = RelationalAPI.getInstance().getConnection();
                stmt = conn.createStatement();
                final String dbName = SYMClientUtil.getDataBaseName();
                // DBCC CHECKDB WITH TABLERESULTS returns its messages as rows. The database name
                // comes from SYMClientUtil and is placed directly into the command text.
                rs = stmt.executeQuery("DBCC CHECKDB (" + dbName + ") WITH TABLERESULTS");
                while (rs.next()) {
                    // Only message rows whose Error column is "8989" are parsed. Words 3 and 7 of
                    // that row's MessageText (split on single spaces) are read as the allocation
                    // and consistency error counts, and a nonzero count in either means
                    // corruption.
                    if (rs.getString("Error").equals("8989")) {
                        final String result = rs.getString("MessageText");
                        final String[] splitted = result.split(" ");
                        final int allocationError = Integer.parseInt(splitted[2]);
                        final int consistencyError = Integer.parseInt(splitted[6]);
                        if (allocationError != 0 || consistencyError != 0) {
                            isCorruptionFound = true;
                        }
                    }
                }
            }
            catch (Exception e2) {
                DatabaseCheckerUtil.logger.info("Exception while getting MSSQL DB corrupted details :" + e2);
            }
            finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                }
                catch (Exception e3) {
                    DatabaseCheckerUtil.logger.info("Exception in finally block: " + e3);
                }
            }
        }
        return isCorruptionFound;
    }
    
    /**
     * Lists the permission names that fn_my_permissions(null, null) reports for the current login.
     * The result is read-only, and it is empty if the query fails.
     */
    public static Set<String> getListOfMssqlPermissions() {
		Set<String> permissions = new HashSet<>();
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			try (Connection conn = relapi.getConnection(); Statement selectStmt = conn.createStatement();) {
				try (ResultSet rs = selectStmt.executeQuery("SELECT permission_name FROM fn_my_permissions(null,null)");) {
					while (rs.next()) {
						permissions.add(rs.getString("permission_name"));
					}
					// The supplier form builds the message only if INFO logging is enabled.
					logger.info(() -> "Permissions found in DB: " + permissions);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Caught exception while getting Transaction Log Size from DB.",
					ex);
		}
		return Collections.unmodifiableSet(permissions);
	}
    
    /**
     * Looks up the row in sys.master_files named <dbName>_log and converts its size to GB. It
     * returns 0.0 when there is no such row or the query fails, and getMsSqlDetails shows that
     * case as "No Permission".
     */
    public double getTransactionLogSizeInGB() {
        String dcLogSize = null;
        final String dbName = SYMClientUtil.getDataBaseName();
        try {
            final RelationalAPI relapi = RelationalAPI.getInstance();
            try (Connection conn = relapi.getConnection();Statement selectStmt = conn.createStatement();) {
            	try (ResultSet rs = selectStmt.executeQuery("SELECT name, size FROM sys.master_files WHERE name = '" + dbName + "_log'");) {
					if (rs.next()) {
					    dcLogSize = rs.getString("size");
					}
					int dcTransactionLogSizeinMB = 0;
					if (dcLogSize != null) {
					    final long dcTransactionLogSize = Long.parseLong(dcLogSize);
					    // sys.master_files counts size in 8 KB pages, so 128 pages make 1 MB. For
					    // example, 262144 pages become 2048 MB, and the line below turns that into
					    // 2.0 GB.
					    dcTransactionLogSizeinMB = (int)dcTransactionLogSize / 128;
					}
					return dcTransactionLogSizeinMB / 1024.0;
				}
            }
        }
        catch (Exception ex) {
            DatabaseCheckerUtil.logger.log(Level.WARNING, "Caught exception while getting Transaction Log Size from DB.", ex);
        }
        return 0.0;
    }
    
    /**
     * Returns the device path and size in GB of the most recent backup recorded in msdb for this
     * database. When no backup is recorded or the query fails, the map is empty rather than
     * holding placeholder values.
     */
    public Map<String, Object> getMsSqlBackupDetails() {
        final Map<String, Object> mssqlBackupLocationDetails = new LinkedHashMap<String, Object>();
        String backupLocation = "data_not_available";
        String backupSize = "data_not_available";
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        final String dbName = SYMClientUtil.getDataBaseName();
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            // Rows are ordered by backup_finish_date descending and the SQL converts backup_size
            // to GB with two decimals. Although up to five rows are fetched, only the first one is
            // read below.
            rs = stmt.executeQuery("select  top 5 a.server_name, a.database_name, backup_finish_date, convert(decimal(18, 2), a.backup_size / 1024 / 1024/ 1024) as backup_size , CASE a.[type]   WHEN 'D' THEN 'Full'  WHEN 'I' THEN 'Differential'  WHEN 'L' THEN 'Transaction Log'  ELSE a.[type] END as BackupType  ,b.physical_device_name from msdb.dbo.backupset a join msdb.dbo.backupmediafamily b   on a.media_set_id = b.media_set_id where a.database_name Like '" + dbName + "' order by a.backup_finish_date desc");
            if (rs.next()) {
                backupLocation = rs.getString("physical_device_name");
                backupSize = rs.getString("backup_size");
                mssqlBackupLocationDetails.put("mssql_backup_location", backupLocation);
                mssqlBackupLocationDetails.put("mssql_backup_size", backupSize);
            }
        }
        catch (Exception ex) {
            DatabaseCheckerUtil.logger.log(Level.SEVERE, "problem while getting sql backup details ", ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex) {
                DatabaseCheckerUtil.logger.log(Level.SEVERE, "problem while closing connection ", ex);
            }
        }
        return mssqlBackupLocationDetails;
    }
    
    /**
     * Sums the page counts of all tempdb files. The page count times 8 gives KB, and dividing by
     * 1024 in SQL integer arithmetic gives whole MB. For example, 131072 pages give 1024 MB,
     * returned as 1.0 GB. The method returns 0.0 on failure.
     */
    public double gettempDbSizeInGB() {
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery("SELECT (sum(size)*8)/1024 as size_in_mb FROM tempdb.sys.database_files");
            if (rs.next()) {
                return Long.parseLong(rs.getString("size_in_mb")) / 1024.0;
            }
        }
        catch (Exception ex) {
            DatabaseCheckerUtil.logger.info("Exception while getting temp db size: " + ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex) {}
        }
        return 0.0;
    }
    
    /**
     * Delegates to MssqlTxLogMaintainanceUtil to find out whether the database uses the SIMPLE
     * recovery model.
     */
    public boolean isSimpleRecoveryModel() {
        return MssqlTxLogMaintainanceUtil.isRecoveryModeSimple();
    }
    
    /**
     * Matches the sys.master_files entry whose logical name equals the database name, converts its
     * 8 KB pages to whole MB in SQL, then to GB. It returns 0.0 when there is no match or the
     * query fails.
     */
    public double getDatabaseSizeinGB() {
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            final String dbName = SYMClientUtil.getDataBaseName();
            rs = stmt.executeQuery("SELECT name, (size*8)/1024 as size FROM sys.master_files WHERE name = '" + dbName + "' ");
            if (rs.next()) {
                return Long.parseLong(rs.getString("size")) / 1024.0;
            }
        }
        catch (Exception ex) {
            DatabaseCheckerUtil.logger.info("Problem in getDatabaseSizeinGB()" + ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex2) {
                DatabaseCheckerUtil.logger.info("Problem while closing DB connection in getDatabaseSizeinGB()" + ex2);
            }
        }
        return 0.0;
    }
    
    /**
     * Reads the "max server memory (MB)" server setting and converts it to GB, for example 8192
     * becomes 8.0. It returns 0.0 when the setting is unavailable.
     */
    public double getAllocatedRAMinGB() {
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery("SELECT value FROM sys.configurations WHERE name = 'max server memory (MB)'");
            if (rs.next()) {
                return Long.parseLong(rs.getString("value")) / 1024.0;
            }
        }
        catch (Exception ex) {
            DatabaseCheckerUtil.logger.info("Problem in getAllocatedRAMinGB()" + ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex2) {
                DatabaseCheckerUtil.logger.info("Problem while closing DB connection in getAllocatedRAMinGB()" + ex2);
            }
        }
        return 0.0;
    }

    /**
     * Builds the PostgreSQL status map with these keys in order: is_db_corrupted, backup_location
     * (only when known), has_database_optimization and db_size. Each part has its own catch, so a
     * failure in one part leaves the earlier keys in place.
     */
    public Map<String, Object> getPgSqlDetails() {
        final Map<String, Object> pgsqlStatus = new LinkedHashMap<String, Object>();
        try {
            if (isDbCorrupted()) {
                pgsqlStatus.put("is_db_corrupted", Boolean.TRUE);
            }
            else {
                pgsqlStatus.put("is_db_corrupted", Boolean.FALSE);
            }
        }
        catch (final JSONException e2) {
            pgsqlStatus.put("is_db_corrupted", Boolean.FALSE);
            DatabaseCheckerUtil.logger.log(Level.SEVERE, "Unable to get DB Corrupted status setting db corrupted as false", e2);
        }
        final String dbBackupLocation = SYMClientUtil.getdbBackUpDirLoc();
        if (dbBackupLocation != null) {
            pgsqlStatus.put("backup_location", dbBackupLocation);
        }
        // Defaults to false, so a failed lookup reports no optimization.
        Boolean has_database_optimization = false;
        try {
            final DataObject dataObj = DBPostgresOptimizationUtil.getInstance().getDbPostgresOptimizeDO("postgres");
            // True when the postgres optimization DataObject holds at least one DbOptimization
            // row.
            has_database_optimization = dataObj.getRows("DbOptimization").hasNext();
        }
        catch (final Exception e) {
            DatabaseCheckerUtil.logger.log(Level.SEVERE, "has_database_optimization check error", e);
        }
        pgsqlStatus.put("has_database_optimization", has_database_optimization);
        try {
            // This uses the framework's DBUtil class, not the onpremise DBUtil imported above.
            // When it reports no active DB, the size query falls back to the name
            // "desktopcentral".
            final String currentDB = com.me.devicemanagement.framework.server.util.DBUtil.getActiveDBName();
            String databaseName;
            if (currentDB != null) {
                databaseName = SYMClientUtil.getDataBaseName();
            }
            else {
                databaseName = "desktopcentral";
            }
            try (Connection conn = RelationalAPI.getInstance().getConnection();
                 Statement stmt = conn.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT pg_database_size('" + databaseName + "')")) {
                Double dbSize = 0.0;
                while (rs.next()) {
                    // pg_database_size returns bytes, and the divisor is 1024^3. For example,
                    // 5368709120 bytes give 5.0. Because the "#.##" format drops trailing zeros,
                    // that is stored as "5", while 1.5 is stored as "1.5".
                    dbSize = rs.getLong("pg_database_size") / 1.0737418240E9;
                    pgsqlStatus.put("db_size", new DecimalFormat("#.##").format(dbSize));
                }
            }
        }
        catch (final Exception ex) {
            DatabaseCheckerUtil.logger.log(Level.SEVERE, "Unable to get DB Size , {0}", ex.getMessage());
        }
        return pgsqlStatus;
    }
    
    /**
     * Builds the MSSQL status map by calling each probe in turn. A size that is zero or negative
     * is shown as "No Permission" for the transaction log and the database, but temp DB size and
     * RAM are formatted as they are, so their failures show as "0". The backup details and the
     * large-table list go in last.
     */
    public Map<String, Object> getMsSqlDetails() {
        final Map<String, Object> mssqlStatus = new LinkedHashMap<String, Object>();
        if (this.isDbCorrupted()) {
            mssqlStatus.put("is_db_corrupted", Boolean.TRUE);
        }
        else {
            mssqlStatus.put("is_db_corrupted", Boolean.FALSE);
        }
        DatabaseCheckerUtil.logger.info("getting Transaction Log Size");
        // Permissions are stored as the read-only set returned by getListOfMssqlPermissions.
        Set<String> listOfMssqlPermissions = getListOfMssqlPermissions();
        mssqlStatus.put("database_permissions", listOfMssqlPermissions);
        final DecimalFormat df = new DecimalFormat("#.##");
        final double transactionLogSizeInGB = this.getTransactionLogSizeInGB();
        mssqlStatus.put("transaction_log_size", (transactionLogSizeInGB <= 0.0) ? "No Permission" : df.format(transactionLogSizeInGB));
        DatabaseCheckerUtil.logger.info("getting temp DB Size");
        final double tempDBSizeInGB = this.gettempDbSizeInGB();
        DatabaseCheckerUtil.logger.info("getting Recovery Model");
        final boolean isRecoveryModelSimple = this.isSimpleRecoveryModel();
        DatabaseCheckerUtil.logger.info("getting DB Size");
        final double dbSizeinGB = this.getDatabaseSizeinGB();
        DatabaseCheckerUtil.logger.info("getting Allocated RAM");
        final double allocatedRAMinGB = this.getAllocatedRAMinGB();
        mssqlStatus.put("temp_db_size", df.format(tempDBSizeInGB));
        mssqlStatus.put("database_recovery_model_is_simple", isRecoveryModelSimple);
        mssqlStatus.put("db_size", (dbSizeinGB <= 0.0) ? "No Permission" : df.format(dbSizeinGB));
        mssqlStatus.put("allocated_ram", df.format(allocatedRAMinGB));
        DatabaseCheckerUtil.logger.info("getting Backup Details");
        final Map<String, Object> sqlBackupDetails = this.getMsSqlBackupDetails();
        // Adds mssql_backup_location and mssql_backup_size only when a backup row was found.
        mssqlStatus.putAll(sqlBackupDetails);
        try {
			// The limit comes from the health properties and defaults to 30. If the value does not
			// parse, or the table query throws, the exception is logged and the
			// top_row_count_tables key is simply left out.
			final Object maximumRowTablesDetailsLimitObject = HealthCheckUtil.getInstance().getHealthProps()
					.getProperty("maximumRowTablesDetailsLimit");
			final int maximumRowTablesDetailsLimit = (maximumRowTablesDetailsLimitObject != null)
					? Integer.parseInt((String) maximumRowTablesDetailsLimitObject)
					: 30;
			mssqlStatus.put("top_row_count_tables", getInstance().getTopRowCountTables("mssql",
					maximumRowTablesDetailsLimit));
		} catch (Exception e) {
            logger.log(Level.SEVERE, "Exception raised in fetching top filled rows tables", e);
		}
        return mssqlStatus;
    }
    
    /**
     * Returns the "store.loc" entry of the web-server settings, or null when that entry is absent
     * or the settings cannot be read.
     */
    public String getPatchStoreLoc() {
        Properties webServerProps = null;
        String patchStore = null;
        try {
            webServerProps = WebServerUtil.getWebServerSettings();
            patchStore = webServerProps.getProperty("store.loc");
        }
        catch (final Exception e) {
            DatabaseCheckerUtil.logger.log(Level.WARNING, "patch store location error", e);
        }
        return patchStore;
    }
    
    /**
     * Returns the "swrepository.loc" entry of the web-server settings, or null when that entry is
     * absent or the settings cannot be read.
     */
    public String getSWRepositryLoc() {
        Properties webServerProps = null;
        String httpRepo = null;
        try {
            webServerProps = WebServerUtil.getWebServerSettings();
            httpRepo = webServerProps.getProperty("swrepository.loc");
        }
        catch (Exception e) {
            DatabaseCheckerUtil.logger.log(Level.WARNING, "SWRepo location error", e);
        }
        return httpRepo;
    }
    
    /**
     * Maps 1 to SUNDAY through 7 to SATURDAY. Any other value yields an empty string, which leaves
     * a gap in the schedule sentence.
     */
    private static String intToDate(final int day) throws Exception {
        String dayInString = "";
        if (day == 1) {
            dayInString = "SUNDAY";
        }
        if (day == 2) {
            dayInString = "MONDAY";
        }
        if (day == 3) {
            dayInString = "TUESDAY";
        }
        if (day == 4) {
            dayInString = "WEDNESDAY";
        }
        if (day == 5) {
            dayInString = "THURSDAY";
        }
        if (day == 6) {
            dayInString = "FRIDAY";
        }
        if (day == 7) {
            dayInString = "SATURDAY";
        }
        return dayInString;
    }
    
    /**
     * Turns a comma-separated list of week numbers into words. Five entries give "All Weeks" and a
     * single entry gives just "week". Otherwise "1,3" gives "FIRST and THIRD weeks" and "1,2,4"
     * gives "FIRST, SECOND and FOURTH weeks". Week 5 is written as "Last".
     */
    private static String weeksForUI(final String weeksInString) {
        final String[] weeks = weeksInString.split(",");
        StringBuilder op = new StringBuilder();
        if (weeks.length == 5) {
            return "All Weeks";
        }
        for (int i = 0; i < weeks.length; ++i) {
            String tempStr = "";
            switch (weeks[i]) {
                case "1": {
                    tempStr = "FIRST";
                    break;
                }
                case "2": {
                    tempStr = "SECOND";
                    break;
                }
                case "3": {
                    tempStr = "THIRD";
                    break;
                }
                case "4": {
                    tempStr = "FOURTH";
                    break;
                }
                case "5": {
                    tempStr = "Last";
                    break;
                }
            }
            // Checked inside the loop after the switch, so a one-entry list returns on the first
            // pass whatever its value.
            if (weeks.length == 1) {
                return "week";
            }
            // The first non-empty word starts the text. A value outside 1 to 5 maps to "", which
            // leaves op empty, so the next word starts the text instead.
            if (op.length() == 0) {
                op = new StringBuilder(tempStr);
            }
            else if (i == weeks.length - 1) {
                op.append(" ").append("and").append(" ").append(tempStr).append(" ").append("weeks");
            }
            else {
                op.append(",").append(" ").append(tempStr);
            }
        }
        return op.toString();
    }
    
    /**
     * Lists the largest user tables by row count as a heading list plus rank-numbered rows. Only
     * "postgres" and "mssql" are handled, and any other dbType returns an empty map. A
     * SQLException is rethrown after the resources are closed.
     */
    public Map<String, List> getTopRowCountTables(String dbType, int maxRowTablesCount)
			throws SQLException {
		Map<String, List> tablesWithTopRowCount = new HashMap<String, List>();
		RelationalAPI relapi = RelationalAPI.getInstance();
		Statement selectStmt = null;
		Connection conn = null;
		ResultSet rs = null;
		Properties healthCheckProperties = HealthCheckUtil.getInstance().getHealthProps();
		// Tables above this many rows (default 1,000,000) are counted first, so that the list can
		// be widened to include them all.
		int minimumRowSizePerTable = healthCheckProperties.getProperty("minimumRowSizePerTable") != null
				? Integer.parseInt(healthCheckProperties.getProperty("minimumRowSizePerTable"))
				: 1000000;
		try {
			conn = relapi.getConnection();
			selectStmt = conn.createStatement();
			if (dbType.equals("postgres")) {
				rs = selectStmt.executeQuery("SELECT count(relname) FROM pg_stat_user_tables where n_live_tup > "+minimumRowSizePerTable);
				int tableCountMoreThanThreshold = 0;
				while (rs.next()) {
					tableCountMoreThanThreshold = rs.getInt("count");
				}
				// If more tables pass the threshold than the limit allows, the limit becomes that
				// count plus 5. For example, with a limit of 30 and 42 large tables, 47 rows are
				// fetched.
				if (tableCountMoreThanThreshold > maxRowTablesCount) {
					maxRowTablesCount = tableCountMoreThanThreshold + 5;
				}
				// Re-executing the same Statement closes its earlier count ResultSet under JDBC
				// rules, so only the final rs needs closing in the finally block.
				rs = selectStmt.executeQuery(
						"SELECT relname as TableName, n_live_tup as Records FROM pg_stat_user_tables ORDER BY Records DESC LIMIT "
								+ maxRowTablesCount + ";");
			}
			else if (dbType.equals("mssql")) {
				rs = selectStmt.executeQuery(
						"select count(t.name) \"count\" from sysobjects t, sysindexes i where t.xtype = 'U' and i.id = t.id and i.indid in (0,1) and i.rows > "+minimumRowSizePerTable+";");
				int tableCountMoreThanThreshold = 0;
				while (rs.next()) {
					tableCountMoreThanThreshold = rs.getInt("count");
				}
				if (tableCountMoreThanThreshold > maxRowTablesCount) {
					maxRowTablesCount = tableCountMoreThanThreshold + 5;
				}
				rs = selectStmt.executeQuery("select TOP " + maxRowTablesCount
						+ " t.name TableName, i.rows Records from sysobjects t, sysindexes i where t.xtype = 'U' and i.id = t.id and i.indid in (0,1) order by Records desc;");
			}
			// Each row is [table_name, count, order]. The count is kept as the driver's string,
			// and order is a 1-based rank following the descending Records order.
			if (rs != null) {
				List<String> tableHeading = new ArrayList<String>();
				tableHeading.add("table_name");
				tableHeading.add("count");
				tableHeading.add("order");
				List<List> tableRows = new ArrayList<List>();
				int order = 1;
				while (rs.next()) {
					List<Object> tableRow = new ArrayList<Object>();
					String tableName = rs.getString("TableName");
					String rowCount = rs.getString("Records");
					tableRow.add(tableName);
					tableRow.add(rowCount);
					tableRow.add(order);
					tableRows.add(tableRow);
					order++;
				}
				tablesWithTopRowCount.put("table_heading", tableHeading);
				tablesWithTopRowCount.put("table_rows", tableRows);
			} else {
				logger.log(Level.INFO, "No Result was found while getting size of transaction Log ");
			}
		} catch (SQLException e) {
			// Rethrown unchanged. The finally block still closes the result set, statement and
			// connection first.
			throw e;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (selectStmt != null) {
					selectStmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception ex3) {
				logger.info("Problem while closing DB connection in getAllocatedRAMinGB()" + ex3);
			}

		}
		return tablesWithTopRowCount;
	}
}
