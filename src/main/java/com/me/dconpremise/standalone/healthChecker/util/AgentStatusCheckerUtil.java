/*
 * Builds the agent section of a health check report from the database and the health properties.
 * getAgentStatus reads every managed computer through getAgents. A first pass counts agents past
 * the contact cutoff, counts agents per operating system and keeps the highest readable version
 * per operating system. A second pass then lists the agents below that version.
 * getRemoteOfficeAgentDetails passes the remote office figures on from DSStatusCheckerUtil.
 * Versions are compared through DSStatusCheckerUtil.getOriginalVersion, and a string it throws on
 * is treated as no version.
 */
package com.me.dconpremise.standalone.healthChecker.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.devicemanagement.framework.server.util.DateTimeUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Has no instance fields, so the one instance from getInstance carries no state between calls.
 */
public class AgentStatusCheckerUtil {
    public static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();

    private static AgentStatusCheckerUtil agentStatusCheckerUtil = null;

    public static AgentStatusCheckerUtil getInstance() {
        if (agentStatusCheckerUtil == null) {
            agentStatusCheckerUtil = new AgentStatusCheckerUtil();
        }
        return agentStatusCheckerUtil;
    }

    /**
     * Agents that have not contacted the server for n days (DaysAgentNotContactServer, default 1),
     * agents per operating system, the latest agent version reported for each operating system,
     * and the agents whose version is below that latest version.
     */
    public Map<String, Object> getAgentStatus() {
        Map<String, Object> agentStatus = new LinkedHashMap<>();
        // The default of one day applies only when the property is absent; a non-numeric value
        // makes parseInt throw NumberFormatException out of this method.
        int nDays = 1;
        Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();
        if (healthProps.getProperty("DaysAgentNotContactServer") != null) {
            nDays = Integer.parseInt(healthProps.getProperty("DaysAgentNotContactServer"));
        }
        // Agents whose last contact time lies before this fromDate value count as not contacted.
        long fromDate = DateTimeUtil.getDateRangeFromNoOfDaysPast(nDays, true).get("fromDate");
        List<List<Object>> agents = getAgents();
        int notContacted = 0;
        Map<String, Object> agentsByOs = new LinkedHashMap<>();
        Map<String, Object> latestVersions = new LinkedHashMap<>();
        DSStatusCheckerUtil dsStatusCheckerUtil = DSStatusCheckerUtil.getInstance();
        for (List<Object> agent : agents) {
            // Indices follow the column order of getAgents: 0 name, 1 version, 2 operating system,
            // 3 last contact time.
            String os = (String) agent.get(2);
            String version = (String) agent.get(1);
            Long lastContactTime = (Long) agent.get(3);
            // An agent with no contact time counts as not contacted.
            if (lastContactTime == null || lastContactTime < fromDate) {
                notContacted++;
            }
            // The first agent of an operating system stores 1 and each later one adds 1, so three
            // agents on one system give 3.
            agentsByOs.merge(os, 1, (a, b) -> (Integer) a + (Integer) b);
            String latest = (String) latestVersions.get(os);
            // The strict comparison keeps the first of equal versions, and an unreadable version
            // never becomes the latest. An operating system whose agents all have unreadable
            // versions therefore gets no entry.
            if (isVersion(version) && (latest == null || dsStatusCheckerUtil.getOriginalVersion(version) > dsStatusCheckerUtil.getOriginalVersion(latest))) {
                latestVersions.put(os, version);
            }
        }
        List<List<Object>> notUpgraded = new ArrayList<>();
        // This second pass needs the first one finished, since an operating system's latest
        // version is known only after all its agents are seen.
        for (List<Object> agent : agents) {
            String version = (String) agent.get(1);
            String latest = (String) latestVersions.get(agent.get(2));
            // An agent whose version cannot be read is listed too, since it cannot be shown to be current.
            if (!isVersion(version) || dsStatusCheckerUtil.getOriginalVersion(version) < dsStatusCheckerUtil.getOriginalVersion(latest)) {
                // Dropping the contact time leaves each row matching the three data_keys below;
                // subList gives a view of the agent row.
                notUpgraded.add(agent.subList(0, 3));
            }
        }
        agentStatus.put("no_of_agents_not_contacted_for_n_days", notContacted);
        agentStatus.put("number_of_days", nDays);
        agentStatus.put("total_number_of_agents", agents.size());
        agentStatus.put("agents_by_os", agentsByOs);
        agentStatus.put("latest_agent_versions", latestVersions);
        agentStatus.put("no_of_agents_not_upgraded", notUpgraded.size());
        Map<String, Object> agentsNotUpgraded = new LinkedHashMap<>();
        // Column names, in the same order as the values in each data_values row.
        agentsNotUpgraded.put("data_keys", Arrays.asList("Name", "Agent version", "Operating System"));
        agentsNotUpgraded.put("data_values", notUpgraded);
        agentStatus.put("agents_not_upgraded", agentsNotUpgraded);
        return agentStatus;
    }

    /**
     * Remote offices and the remote agents that have not contacted their distribution server for
     * n days (DaysAgentNotContactDS, default 1), per office.
     */
    public Map<String, Object> getRemoteOfficeAgentDetails() {
        Map<String, Object> remoteOfficeAgentDetails = new LinkedHashMap<>();
        // Read separately from DaysAgentNotContactServer, with the same default of one day.
        int nDaysForDs = 1;
        Properties healthProps = HealthCheckUtil.getInstance().getHealthProps();
        if (healthProps.getProperty("DaysAgentNotContactDS") != null) {
            nDaysForDs = Integer.parseInt(healthProps.getProperty("DaysAgentNotContactDS"));
        }
        DSStatusCheckerUtil dsStatusCheckerUtil = DSStatusCheckerUtil.getInstance();
        remoteOfficeAgentDetails.put("remote_office_count", dsStatusCheckerUtil.getTotalNumberOfRemoteAgents());
        remoteOfficeAgentDetails.put("number_of_days", nDaysForDs);
        remoteOfficeAgentDetails.put("remote_agents_not_contacted_ds", dsStatusCheckerUtil.getRemoteAgentsNotContactedDS(nDaysForDs));
        return remoteOfficeAgentDetails;
    }

    /**
     * Each agent as [name, agent version, operating system, last contact time]. On failure the
     * list holds the agents read before it.
     */
    private List<List<Object>> getAgents() {
        List<List<Object>> agents = new ArrayList<>();
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = RelationalAPI.getInstance().getConnection();
            SelectQuery query = new SelectQueryImpl(Table.getTable("ManagedComputer"));
            // The select order fixes the row layout getAgentStatus reads. DataSet values are read
            // 1-based, so getValue(1) is NAME and getValue(4) is LAST_CONTACT_TIME.
            query.addSelectColumn(Column.getColumn("Resource", "NAME"));
            query.addSelectColumn(Column.getColumn("ManagedComputer", "AGENT_VERSION"));
            query.addSelectColumn(Column.getColumn("ManagedComputer", "OS_NAME"));
            query.addSelectColumn(Column.getColumn("AgentContact", "LAST_CONTACT_TIME"));
            // Both joins link the tables on RESOURCE_ID.
            query.addJoin(new Join("ManagedComputer", "Resource", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
            query.addJoin(new Join("ManagedComputer", "AgentContact", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 2));
            ds = RelationalAPI.getInstance().executeQuery(query, conn);
            while (ds.next()) {
                agents.add(Arrays.asList(ds.getValue(1), ds.getValue(2), ds.getValue(3), ds.getValue(4)));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in getting agent details", e);
        } finally {
            // The data set is closed before its connection; a failure while closing is only
            // logged, and the collected list is still returned.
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
        return agents;
    }

    /**
     * Returns true exactly when getOriginalVersion finishes without throwing; the parsed value
     * itself is discarded.
     */
    private boolean isVersion(String version) {
        try {
            DSStatusCheckerUtil.getInstance().getOriginalVersion(version);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
