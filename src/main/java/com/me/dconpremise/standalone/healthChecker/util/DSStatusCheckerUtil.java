/*
 * Gathers distribution-server health figures for a health-check report.
 * getDistributionServerStatus builds five sections in a fixed order, and each section comes from a
 * helper that queries the database through the persistence layer or runs SQL through
 * RelationalAPI. The day thresholds are read from HealthCheckUtil properties and default to 1 when
 * a property is absent. Most helpers log their exceptions and return zero or a partly filled map
 * instead of throwing. Two methods call through the static instance field, so getInstance must run
 * before getDsOfflineOrReplicationFailed or getAgentToDsCommunication is used.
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
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sym.server.agent.AgentUtil;
import com.adventnet.sym.server.deploy.DCMetaDataUtil;
import com.adventnet.sym.server.util.SyMUtil;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.devicemanagement.framework.server.util.ChecksumProvider;
import com.me.devicemanagement.framework.server.util.DateTimeUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DSStatusCheckerUtil {
    public static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();

    private static final String AGENTS_COUNT = "AGENTS_COUNT";
    private static final String DS_COUNT = "DS_COUNT";

    /**
     * Shared instance that getInstance creates on first use; getDsOfflineOrReplicationFailed and
     * getAgentToDsCommunication also read it directly, so it is null until getInstance has been
     * called.
     */
    private static DSStatusCheckerUtil dsStatusCheckerUtil = null;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DSStatusCheckerUtil getInstance() {
        if (dsStatusCheckerUtil == null) {
            dsStatusCheckerUtil = new DSStatusCheckerUtil();
        }

        return dsStatusCheckerUtil;
    }

    /**
     * The LinkedHashMap keeps the keys in the order they are put, so the report sections appear in
     * this order; ds_yet_to_upgrade holds a plain int while the other sections hold nested maps.
     */
    public Map<String, Object> getDistributionServerStatus() {

        Map<String, Object> distributionServerStatus = new LinkedHashMap<>();

        distributionServerStatus.put("ds_yet_to_install", getDsYetToInstall());
        distributionServerStatus.put("ds_yet_to_upgrade", getDsYetToUpgradeCount());
        distributionServerStatus.put("ds_offline_or_replication_failed", getDsOfflineOrReplicationFailed());
        distributionServerStatus.put("agent_to_ds_communication", getAgentToDsCommunication());
        distributionServerStatus.put("non_healthy_ds", getNonHealthyDS());
        return distributionServerStatus;
    }


    /**
     * Checks only that apache2.zip exists in the agent folder under the client-data parent
     * directory; the file's contents are not examined here.
     */
    public boolean isApache2ZipFileExists() {
        String dsApacheURL = DCMetaDataUtil.getInstance().getClientDataParentDir() + File.separator + "agent" + File.separator + "apache2.zip";
        File Apache2File = new File(dsApacheURL);
        if (!Apache2File.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the file with MD5 and compares the result, ignoring case, with COMPONENT_CHECKSUM
     * from the DSComponentDetails row selected by COMPONENT_NAME; any exception, such as a hashing
     * or database failure, is logged and gives false.
     */
    public boolean isCheckSumMatchforDS(String filePath, String component) {

        try {
            String fileCheckSum = ChecksumProvider.getInstance().GetMD5HashFromFile(filePath);
            Criteria componentsCriteria = new Criteria(Column.getColumn("DSComponentDetails", "COMPONENT_NAME"), component, 0);
            DataObject apacheversionDO = SyMUtil.getPersistence().get("DSComponentDetails", componentsCriteria);
            // Stays "--" when no component row is found, so the comparison below then fails for
            // any hash that differs from that string.
            String dsApache2Checksum = "--";
            if (!apacheversionDO.isEmpty()) {
                Row componentDetailsRow = apacheversionDO.getRow("DSComponentDetails");
                dsApache2Checksum = (String) componentDetailsRow.get("COMPONENT_CHECKSUM");
            }
            // A null hash would throw here and end in the catch, which also gives false.
            if (!fileCheckSum.equalsIgnoreCase(dsApache2Checksum)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.info("Exception while getting checksum value for file :" + e);
        }
        return false;
    }

    /**
     * Counts distribution servers whose version is older than the master agent version. The second
     * query runs only when getDistinctDsVersion finds at least one older version. For example,
     * with a master version of 11.2.1 and servers at 11.2.0 and 11.2.1, the set is {"11.2.0"}, so
     * only servers at 11.2.0 are counted.
     */
    public int getDsYetToUpgradeCount() {
        try {

            Set distinctDsVersionSet = getDistinctDsVersion();
            if (distinctDsVersionSet.size() < 1) {
                return 0;
            }
            SelectQuery query = new SelectQueryImpl(Table.getTable("DisServerDetails"));
            query.addSelectColumn(Column.getColumn("DisServerDetails", "DS_VERSION"));
            query.addSelectColumn(Column.getColumn("DisServerDetails", "BRANCH_OFFICE_ID"));
            query.addSelectColumn(Column.getColumn("DisServerDetails", "RESOURCE_ID"));
            // This is the same Resource join that getDistinctDsVersion uses, so both queries look
            // at the same set of server rows.
            query.addJoin(new Join("DisServerDetails", "Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
            // Matches DS_VERSION against every version in the set that was collected above.
            Criteria dsVersionCriteria = new Criteria(Column.getColumn("DisServerDetails", "DS_VERSION"), distinctDsVersionSet.toArray(), 8);
            query.setCriteria(dsVersionCriteria);
            DataObject nonUpgradedDistributionServersDO = SyMUtil.getPersistence().get(query);

            /*
             Each row denotes single DS.
             Each column denotes different DS details.
            */

            if (nonUpgradedDistributionServersDO == null || nonUpgradedDistributionServersDO.isEmpty() || nonUpgradedDistributionServersDO.size("DISSERVERDETAILS") <= 0) {

                return 0;

            }
            // Each DisServerDetails row stands for one server, so the row count is the number of
            // servers.
            return nonUpgradedDistributionServersDO.size("DISSERVERDETAILS");

        } catch (Exception e) {
            // This catch also takes errors from getDistinctDsVersion. For example, a version
            // containing characters other than digits, dots, W, L or M makes parseInt throw, and
            // the result is then 0.
            logger.info("Exception in getting Not Upgraded DS Count :" + e);
        }
        return 0;
    }


    /**
     * Counts DisServerDetails rows, joined to Resource, whose DS_STATUS is 21. Only
     * DataAccessException is caught, and it gives 0; other exceptions reach the caller.
     */
    public int getDSAssignedButNotInstalled() {
        DataObject dataObject = null;
        int dcount = 0;
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("DISSERVERDETAILS"));
            query.addSelectColumn(new Column("DISSERVERDETAILS", "RESOURCE_ID"));
            query.addSelectColumn(new Column("DISSERVERDETAILS", "DS_STATUS"));
            Join join = new Join("DISSERVERDETAILS", "RESOURCE",
                    new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2);
            query.addJoin(join);
            Criteria criteria = new Criteria(Column.getColumn("DISSERVERDETAILS", "DS_STATUS"), Integer.valueOf(21), 0);
            query.setCriteria(criteria);
            dataObject = SyMUtil.getPersistence().get(query);
            if (dataObject == null || dataObject.isEmpty() || dataObject.size("DISSERVERDETAILS") <= 0) {
                dcount = 0;
                return dcount;
            } else {
                dcount = dataObject.size("DISSERVERDETAILS");
                return dcount;
            }

        } catch (DataAccessException e) {
            logger.info("Exception in getting getDSAssignedButNotInstalled count : " + e);
            return dcount;
        }
    }

    /**
     * Counts DisServerDetails rows whose LAST_CONTACT_TIME or LAST_SUCCESS_SYNC meets the
     * condition against the fromDate of the range for nDays in the past. The two tests are joined
     * by OR in one query, so a row that matches both is counted once. Any exception is logged and
     * gives 0.
     */
    public int getDSNotContacted(int nDays) {
        DataObject dataObject = null;
        int dcount = 0;
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("DISSERVERDETAILS"));
            query.addSelectColumn(new Column("DISSERVERDETAILS", "RESOURCE_ID"));
            query.addSelectColumn(new Column("DISSERVERDETAILS", "LAST_CONTACT_TIME"));
            Criteria criteria = new Criteria(Column.getColumn("DISSERVERDETAILS", "LAST_CONTACT_TIME"),
                    DateTimeUtil.getDateRangeFromNoOfDaysPast(nDays, true).get("fromDate"), 6);
            criteria = criteria.or(new Criteria(Column.getColumn("DISSERVERDETAILS", "LAST_SUCCESS_SYNC"), DateTimeUtil.getDateRangeFromNoOfDaysPast(nDays, true).get("fromDate"), 6));
            query.setCriteria(criteria);
            dataObject = SyMUtil.getPersistence().get(query);

            if (dataObject == null || dataObject.isEmpty() || dataObject.size("DISSERVERDETAILS") <= 0) {

                return dcount;
            } else {
                dcount = dataObject.size("DISSERVERDETAILS");

                return dcount;
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in getting getDSNotContacted" + e);
        }
        return dcount;
    }

    /**
     * Not included in getDistributionServerStatus's map. The two checks build the same path
     * independently, and the checksum check runs even when the file does not exist.
     */
    public Map<String, Object> getApache2ZipFIleStatus() {
        Map<String, Object> apache2ZipFIleStatus = new LinkedHashMap<>();

        // This is the COMPONENT_NAME under which isCheckSumMatchforDS looks up the stored
        // checksum.
        String component = "dsapacheversion";
        String filePath = DCMetaDataUtil.getInstance().getClientDataParentDir() + File.separator + "agent" + File.separator + "apache2.zip";

        apache2ZipFIleStatus.put("apache2_zip_file_exist", isApache2ZipFileExists());

        apache2ZipFIleStatus.put("is_file_checksum_matches_db", isCheckSumMatchforDS(filePath, component));

        return apache2ZipFIleStatus;
    }


    public Map<String, Object> getDsYetToInstall() {

        Map<String, Object> dsYetToInstall = new LinkedHashMap<>();

        dsYetToInstall.put("no_of_remote_office_with_ds_assigned_but_not_installed", getDSAssignedButNotInstalled());

        return dsYetToInstall;
    }


    /**
     * The offline threshold comes from the dsOfflineDays property and defaults to 1. A value that
     * is not a number makes parseInt throw out of this method, because nothing here catches the
     * error.
     */
    public Map<String, Object> getDsOfflineOrReplicationFailed() {

        Map<String, Object> dsOfflineOrReplicationFailed = new LinkedHashMap<>();

        int nDaysOffline = 1;
        int dsNotContacted = 0;
        Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();
        if (healthProps.getProperty("dsOfflineDays") != null) {
            nDaysOffline = Integer.parseInt(healthProps.getProperty("dsOfflineDays"));
        }

        // Calls through the static field, which is set only after getInstance has run.
        dsNotContacted = dsStatusCheckerUtil.getDSNotContacted(nDaysOffline);

        dsOfflineOrReplicationFailed.put("no_of_ds_with_offline_or_replication_failed_for_n_days", dsNotContacted);

        dsOfflineOrReplicationFailed.put("number_of_days", nDaysOffline);

        return dsOfflineOrReplicationFailed;
    }

    /**
     * Sums the per-office counts of agents that have not contacted their server within the
     * threshold. The threshold comes from the DaysAgentNotContactDS property and defaults to 1.
     * The result also carries the day threshold and getTotalNumberOfRemoteAgents's total.
     */
    public Map<String, Object> getAgentToDsCommunication() {

        Map<String, Object> agentTODsCommunicationMap = new LinkedHashMap<>();

        int nDaysForDs = 1;

        Map<String, Object> agentNotContactedDS = null;
        Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();
        if (healthProps.getProperty("DaysAgentNotContactDS") != null) {
            nDaysForDs = Integer.parseInt(healthProps.getProperty("DaysAgentNotContactDS"));
        }

        agentNotContactedDS = dsStatusCheckerUtil.getRemoteAgentsNotContactedDS(nDaysForDs);

        long totalNumberOfRemoteAgents = getTotalNumberOfRemoteAgents();

        int agentCountNotContactedDSForNDays = 0;

        // Values are the Integer counts stored by getRemoteAgentsNotContactedDS; for example,
        // {A=3, B=5} sums to 8.
        for (String key : agentNotContactedDS.keySet()) {
            agentCountNotContactedDSForNDays = agentCountNotContactedDSForNDays + ((Integer) (agentNotContactedDS.get(key))).intValue();
        }

        agentTODsCommunicationMap.put("no_of_remote_agent_not_contacted_ds_for_n_days", agentCountNotContactedDSForNDays);

        agentTODsCommunicationMap.put("number_of_days", nDaysForDs);

        agentTODsCommunicationMap.put("total_number_of_remote_agents", totalNumberOfRemoteAgents);

        // The per-office breakdown is added only when it is non-empty, so readers of this map must
        // treat that key as optional.
        if (agentNotContactedDS.size() > 0) {
            agentTODsCommunicationMap.put("total_number_of_remote_agents_not_contacted_ds", agentNotContactedDS);
        }

        return agentTODsCommunicationMap;
    }

    /**
     * Lists branch offices that have a master agent and an unhealthy server. The result holds the
     * day threshold, the row count, the column labels and one value list per row. A row is kept
     * when its status is not "connected", or when more than 90 percent of its agents are inactive.
     * An agent counts as inactive when it has no DS contact time, or when that time is before
     * midnight nDaysForDs days ago.
     */
    public Map<String, Object> getNonHealthyDS() {

        Map<String, Object> nonHealthyDsMap = new LinkedHashMap<>();
        Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();

        // These labels follow the order in which each row's values are added below: branch id,
        // status, total agents, inactive agents.
        List<String> dataKeys = new ArrayList<>();
        dataKeys.add("Branch ID");
        dataKeys.add("DS Status");
        dataKeys.add("Total Agent");
        dataKeys.add("Total inactive agent");

        List<List<Object>> dataValues = new ArrayList<>();

        int nDaysForDs = 1;
        // The threshold comes from DaysAgentNotContactDSForNonHealthyDS and defaults to 1.
        if (healthProps.getProperty("DaysAgentNotContactDSForNonHealthyDS") != null) nDaysForDs = Integer.parseInt(healthProps.getProperty("DaysAgentNotContactDSForNonHealthyDS"));

        // last_ds_contact_time is compared as epoch milliseconds
        String date = String.valueOf(LocalDate.now().minusDays(nDaysForDs).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        Connection con = null;
        DataSet ds = null;

        try {
            con = RelationalAPI.getInstance().getConnection();
            String dbType = RelationalAPI.getInstance().getDBAdapter().getDBType();

            // The CASE maps DS_STATUS 21 or 29 to yet_to_install, and error code 10003 or 10010
            // together with sync status 101 or 102 to connected; all other rows become
            // not_connected. The left joins keep offices that have no server, and those rows come
            // back with a null DS name. TotalTab counts each office's member resources. InActivTab
            // counts the members whose agentcontact time is missing or earlier than the epoch
            // value in date. The string ends with "has_masteragent =", and the value is appended
            // for each database type.
            String query = "SELECT branchofficedetails.branch_office_id AS \"Branch ID\", branchofficedetails.branch_office_name AS \"Branch Name\", resource.NAME AS \"DS Name\", CASE WHEN( disserverdetails.ds_status IS NOT NULL AND disserverdetails.ds_status = 21 OR disserverdetails.ds_status = 29) THEN 'yet_to_install' WHEN ( disserverdetails.error_code IS NOT NULL AND disserverdetails.error_code = 10003 OR disserverdetails.error_code = 10010 ) AND ( disserverdetails.ds_sync_status IS NOT NULL AND disserverdetails.ds_sync_status = 101 OR disserverdetails.ds_sync_status = 102 ) THEN 'connected' ELSE 'not_connected' END AS \"DS Status\", TotalTab.totagent, InActivTab.totinacagent FROM branchofficedetails LEFT JOIN disserverdetails ON branchofficedetails.branch_office_id = disserverdetails.branch_office_id LEFT JOIN resource ON disserverdetails.resource_id = resource.resource_id LEFT JOIN (SELECT branchofficedetails.branch_office_id AS BID, Count(branchmemberresourcerel.resource_id) AS TOTAGENT FROM branchofficedetails INNER JOIN branchmemberresourcerel ON branchofficedetails.branch_office_id = branchmemberresourcerel.branch_office_id GROUP BY branchofficedetails.branch_office_id) AS TotalTab ON branchofficedetails.branch_office_id = TotalTab.bid LEFT JOIN (SELECT branchofficedetails.branch_office_id AS BRID, Count(branchmemberresourcerel.resource_id) AS TOTINACAGENT FROM branchofficedetails INNER JOIN branchmemberresourcerel ON branchofficedetails.branch_office_id = branchmemberresourcerel.branch_office_id LEFT JOIN agentcontact ON branchmemberresourcerel.resource_id = agentcontact.resource_id WHERE agentcontact.last_ds_contact_time IS NULL OR agentcontact.last_ds_contact_time < " + date + " GROUP BY branchofficedetails.branch_office_id) AS InActivTab ON branchofficedetails.branch_office_id = InActivTab.brid WHERE branchofficedetails.has_masteragent =  ";
            try {
                // PostgreSQL gets "true" and SQL Server gets "1". Any other database type, or a
                // failed query, leaves ds null, and the result then has count 0 and empty
                // data_values.
                if (dbType.equalsIgnoreCase("postgres")) {
                    ds = RelationalAPI.getInstance().executeQuery(query + "true;", con);
                } else if (dbType.equalsIgnoreCase("mssql")) {
                    ds = RelationalAPI.getInstance().executeQuery(query + "1;", con);

                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Mssql query failure.. trying pgSql query", e);
            }
            if (ds != null) {
                boolean hasNext = false;
                try {
                    while (ds.next()) {
                        hasNext = true;
                        // Values are read by position, following the SELECT order: id, branch
                        // name, DS name, status, total, inactive.
                        Object branchId = ds.getValue(1);
                        Object branchName = ds.getValue(2);
                        Object dsName = ds.getValue(3);
                        Object dsStatus = ds.getValue(4);
                        Object totalAgent = ds.getValue(5);
                        Object totalInactiveAgent = ds.getValue(6);
                        boolean validData=true;
                        // Rows without a DS name, such as offices with no server, are skipped
                        // entirely.
                        if (dsName != null) {

                            List<Object> values = new ArrayList<>();
                            if (branchId != null) {
                                // The branch id must come back as a Long, while the two counts go
                                // through Number, so any numeric type works for them.
                                values.add(((Long) branchId));
                            } else {
                                values.add((long) (0));
                            }
                            if (dsStatus != null) {
                                values.add((String) dsStatus);
                            } else {
                                values.add("-");
                            }
                            if (totalAgent != null) {
                                values.add(((Number) totalAgent).longValue());
                            } else {
                                values.add((long) (0));
                            }
                            if (totalInactiveAgent != null) {
                                values.add(((Number) totalInactiveAgent).longValue());
                            } else {
                                values.add((long) (0));
                            }
                            try {
                                // A "connected" row stays only when inactive agents divided by
                                // total agents, times 100, exceeds 90. Total 10 and inactive 2
                                // give 20, so that row is dropped. Doubles do not throw on zero: 0
                                // and 0 give NaN and the row is dropped. Rows with any other
                                // status always stay.
                                if(((String) values.get(1)).equalsIgnoreCase("connected")&&!((Double.valueOf((Long) values.get(3)) / Double.valueOf((Long) values.get(2))) * 100 > 90)){
                                    validData=false;
                                }
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "Error while adding valid non healthy ds data ", e);

                            }
                            if(validData){
                            dataValues.add(values);
                        }}
                    }


                } catch (SQLException e) {
                    logger.log(Level.SEVERE, "Sql Exception while getting details", e);
                }

            }
            // These keys are filled only after a connection was obtained; if getConnection throws,
            // the catch below runs and the returned map has no keys.
            nonHealthyDsMap.put("number_of_days", nDaysForDs);
            nonHealthyDsMap.put("count", dataValues.size());
            nonHealthyDsMap.put("data_keys", dataKeys);
            nonHealthyDsMap.put("data_values", dataValues);
            if (ds != null) {
                ds.close();
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Sql Exception while getting connection", e);
        } finally {
            // The connection and the dataset are both released on every path, including when the
            // query step failed.
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException throwables) {
                    logger.log(Level.SEVERE, "cant close connection", throwables);
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (SQLException throwables) {
                    logger.log(Level.SEVERE, "cant close connection", throwables);
                }
            }
        }


        return nonHealthyDsMap;
    }

    /**
     * Counts agents per branch office among offices that have a master agent, taking only
     * AgentContact rows whose LAST_DS_CONTACT_TIME meets the condition against the fromDate of the
     * range for nDays in the past. Keys are office names, so two offices that share a name give
     * two groups, and the later one replaces the earlier one in the map. An exception is logged,
     * and the entries read so far are returned.
     */
    public Map<String, Object> getRemoteAgentsNotContactedDS(int nDays) {
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        Connection conn = null;
        DataSet ds = null;

        try {
            conn = RelationalAPI.getInstance().getConnection();
            SelectQuery query = new SelectQueryImpl(Table.getTable("AgentContact"));
            query.addSelectColumn(new Column("BranchOfficeDetails", "BRANCH_OFFICE_NAME"));
            query.addSelectColumn(new Column("BranchMemberResourceRel", "RESOURCE_ID").count());

            query.addJoin(new Join("AgentContact", "Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
            query.addJoin(new Join("Resource", "BranchMemberResourceRel", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
            query.addJoin(new Join("BranchMemberResourceRel", "BranchOfficeDetails", new String[]{"BRANCH_OFFICE_ID"}, new String[]{"BRANCH_OFFICE_ID"}, 2));

            Criteria criteria = new Criteria(Column.getColumn("AgentContact", "LAST_DS_CONTACT_TIME"), DateTimeUtil.getDateRangeFromNoOfDaysPast(nDays, true).get("fromDate"), 6);
            Criteria has_masteragent = new Criteria(new Column("BranchOfficeDetails", "HAS_MASTERAGENT"), Boolean.TRUE, 0);
            criteria = criteria.and(has_masteragent);

            query.setCriteria(criteria);
            List groupbycolumn = new ArrayList();
            groupbycolumn.add(new Column("BranchOfficeDetails", "BRANCH_OFFICE_NAME"));
            groupbycolumn.add(new Column("BranchOfficeDetails", "BRANCH_OFFICE_ID"));
            // Grouping by both name and id keeps offices with the same name as separate rows in
            // the query result.
            GroupByClause groupByClause = new GroupByClause(groupbycolumn);

            query.setGroupByClause(groupByClause);
            ds = RelationalAPI.getInstance().executeQuery(query, conn);

            while (ds.next()) {
                String remoteOfficeName = (String) ds.getValue("BRANCH_OFFICE_NAME");
                // The count is read from the second select column and is expected to be an
                // Integer.
                Integer count = (Integer) ds.getValue(2);

                linkedHashMap.put(remoteOfficeName, count);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in getting dataset" + e);
        } finally {
            try {
                if (ds != null) {
                    ds.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in finally block  ", e);
            }
        }
        return linkedHashMap;
    }

    /**
     * Counts rows in branchofficedetails whose id is not 1. Any failure is logged, and the result
     * stays 0.
     */
    public long getTotalNumberOfRemoteAgents() {
        long totalNumberOfRemoteAgents = 0;
        Connection con = null;
        DataSet ds = null;

        try {
            con = RelationalAPI.getInstance().getConnection();

            String totalNumberOfRemoteAgentsQuery = "SELECT count(*) FROM branchofficedetails WHERE branch_office_id <> 1";
            try {
                ds = RelationalAPI.getInstance().executeQuery(totalNumberOfRemoteAgentsQuery, con);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Query failed to fetch details");
            }

            if (ds != null) {
                try {
                    // count(*) returns a single row, so the loop sets the value once.
                    while (ds.next()) {
                        totalNumberOfRemoteAgents = ((Number) ds.getValue(1)).longValue();
                    }

                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Sql Exception while getting details", e);
                }
            }

        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Sql Exception while getting connection", e);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException throwables) {
                    logger.log(Level.SEVERE, "cant close connection", throwables);
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (SQLException throwables) {
                    logger.log(Level.SEVERE, "cant close connection", throwables);
                }
            }
        }

        return totalNumberOfRemoteAgents;
    }


    /**
     * Reads every server row joined to Resource and keeps each version string that compares lower
     * than the master agent version; the HashSet drops repeated versions. When the master version
     * is null, empty or "--", the set stays empty. Persistence errors are passed to the caller.
     */
    private Set getDistinctDsVersion() throws Exception {
        SelectQuery distinctDsVersionQuery = new SelectQueryImpl(Table.getTable("DisServerDetails"));
        distinctDsVersionQuery.addSelectColumn(Column.getColumn("DisServerDetails", "DS_VERSION").distinct());
        distinctDsVersionQuery.addSelectColumn(Column.getColumn("DisServerDetails", "RESOURCE_ID"));
        distinctDsVersionQuery.addSelectColumn(Column.getColumn("DisServerDetails", "BRANCH_OFFICE_ID"));
        distinctDsVersionQuery.addSelectColumn(Column.getColumn("DisServerDetails", "DS_VERSION"));
        distinctDsVersionQuery.addJoin(new Join("DisServerDetails", "Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
        DataObject distictVersionDO = SyMUtil.getPersistence().get(distinctDsVersionQuery);

        Iterator dsVersionIterator = distictVersionDO.getRows("DisServerDetails");
        Set distinctDsVersionSet = new HashSet();
        // Read once and reused for every row in the comparison.
        String dsThresholdVersion = AgentUtil.getMasterAgentVersion();
        while (dsVersionIterator.hasNext()) {
            Row dsVersionRow = (Row) dsVersionIterator.next();
            String dsVersion = (String) dsVersionRow.get("DS_VERSION");
            if (isBasicConditionsSatisfied(dsThresholdVersion) && isBasicConditionsSatisfied(dsVersion) && (getOriginalVersion(dsVersion) < getOriginalVersion(dsThresholdVersion))) {
                distinctDsVersionSet.add(dsVersion);
            }
        }

        return distinctDsVersionSet;
    }

    /**
     * Rejects null, empty and "--" versions before getOriginalVersion tries to parse them.
     */
    private boolean isBasicConditionsSatisfied(String version) {
        return version != null && !version.isEmpty() && !version.equalsIgnoreCase("--");
    }

    /**
     * Removes dots and the letters W, L and M, then parses the digits that remain; for example,
     * "11.2.1W" becomes "1121", which is 1121.
     */
    int getOriginalVersion(String agentVersion) {
        return Integer.parseInt(agentVersion.replace(".", "").replace("W", "").replace("L", "").replace("M", ""));
    }
}
