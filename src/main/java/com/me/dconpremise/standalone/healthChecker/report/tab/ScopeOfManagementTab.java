/*
 * Renders the Scope of Management tab from one JSON object that getTabJson gathers: the SoM
 * section from HealthCheckUtil, plus the total computer count and the apache2.zip status from
 * DSStatusCheckerUtil. getContent splits that object into five subsections and passes each to its
 * own card builder, in a fixed order. When a subsection is missing, optJSONObject yields null and
 * ServerSummaryTab.getCard puts an error row on that card. Rendering also has a side effect: the
 * agent-communication card can record a recommendation through OverviewTab.addOverView, and it
 * does so again on each render, customer and technician alike.
 */
package com.me.dconpremise.standalone.healthChecker.report.tab;

import com.me.dconpremise.standalone.healthChecker.html.design.Card;
import com.me.dconpremise.standalone.healthChecker.html.design.Container;
import com.me.dconpremise.standalone.healthChecker.html.design.Helper;
import com.me.dconpremise.standalone.healthChecker.html.design.Tab;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckHelper;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckI18N;
import com.me.dconpremise.standalone.healthChecker.report.TabContentGenerator;
import com.me.dconpremise.standalone.healthChecker.util.DSStatusCheckerUtil;
import com.me.dconpremise.standalone.healthChecker.util.HealthCheckUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Scope of Management" tab: SoM summary, agent communication, distribution servers, agent
 * status and bandwidth. The technician view adds the detail lists. Failed checks are added to the
 * Overview tab.
 */
public class ScopeOfManagementTab implements TabContentGenerator {

    /** Above this many agents talking to the server directly, a distribution server is advised. */
    private static final int DIRECT_COMMUNICATION_LIMIT = 2500;

    /**
     * Built once in the constructor and handed out to both views, so the customer and technician
     * pages share one Tab and one Container object.
     */
    Tab tab = null;
    Container container = null;
    Helper helper = new Helper();
    HealthCheckHelper healthCheckHelper = new HealthCheckHelper();

    /**
     * The same id is given to the tab header and to its content container.
     */
    public ScopeOfManagementTab() {
        String id = "scopeOfManagement";
        tab = new Tab(id, HealthCheckI18N.SCOPE_OF_MANAGEMENT);
        container = new Container(id);
    }

    @Override
    public Tab getCustomerTab() {
        return tab;
    }

    @Override
    public Container getCustomerContainer(JSONObject jsonObject) {
        // Each call replaces the content of the one shared container, so the container returned
        // here holds the view that was rendered last.
        return container.setContent(getContent(jsonObject, false));
    }

    @Override
    public Tab getTechnicianTab() {
        return tab;
    }

    @Override
    public Container getTechnicianContainer(JSONObject jsonObject) {
        return container.setContent(getContent(jsonObject, true));
    }

    @Override
    public JSONObject getTabJson() {
        // The SoM data comes from HealthCheckUtil, and two more fields are added under their own
        // keys, so the report JSON and both HTML views read from this one object.
        JSONObject json = new JSONObject(HealthCheckUtil.getInstance().getSomTab());
        json.put("total_computer_count", HealthCheckUtil.getInstance().getTotalComputerCount());
        json.put("apache2_zip_file_status", DSStatusCheckerUtil.getInstance().getApache2ZipFIleStatus());
        return json;
    }

    private String getContent(JSONObject json, boolean isTechnicianReport) {
        // total_computer_count is read with opt rather than a typed getter, so whatever type the
        // utility returned is passed through to getString unchanged.
        return getSomSummaryCard(json.optJSONObject("som_summary"), json.opt("total_computer_count"), isTechnicianReport)
                + getAgentCommunicationCard(json.optJSONObject("agent_communication"))
                + getDistributionServerCard(json.optJSONObject("distribution_server_status"), json.optJSONObject("apache2_zip_file_status"), isTechnicianReport)
                + getAgentStatusCard(json.optJSONObject("agent_status"), isTechnicianReport)
                + getBandwidthCard(json.optJSONObject("bandwidth"), isTechnicianReport);
    }

    /**
     * The summary rows are built from fixed keys; a key missing inside a present section is still
     * shown as a row, with whatever getString makes of null.
     */
    private String getSomSummaryCard(JSONObject somSummary, Object totalComputerCount, boolean isTechnicianReport) {
        Card card = ServerSummaryTab.getCard(HealthCheckI18N.SOM_SUMMARY, somSummary);
        if (somSummary == null) {
            return card.getElement();
        }
        // The customers row appears only when the data carries a customer_count key at all.
        if (somSummary.has("customer_count")) {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.CUSTOMERS, healthCheckHelper.getString(somSummary.opt("customer_count"))));
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.REMOTE_OFFICE, healthCheckHelper.getString(somSummary.opt("remote_office_count"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.DISTRIBUTION_SERVER, healthCheckHelper.getString(somSummary.opt("distribution_server_count"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.MANAGED_COMPUTERS, healthCheckHelper.getString(somSummary.opt("computer_count"))));
        // The technician view adds the total computer count, with its label built as "Computers" +
        // SPACE + "Total".
        if (isTechnicianReport) {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.COMPUTERS + HealthCheckI18N.SPACE + HealthCheckI18N.TOTAL, healthCheckHelper.getString(totalComputerCount)));
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.MOBILE_DEVICE, healthCheckHelper.getString(somSummary.opt("mobile_device_count"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.TECHNICIANS, healthCheckHelper.getString(somSummary.opt("user_count"))));
        return card.getElement();
    }

    private String getAgentCommunicationCard(JSONObject communication) {
        Card card = ServerSummaryTab.getCard(HealthCheckI18N.AGENT_COMMUNICATION_COUNT, communication);
        if (communication == null) {
            return card.getElement();
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.COMMUNICATION_THROUGH_DS, healthCheckHelper.getString(communication.opt("ds_communication_count"))));
        // optLong returns 0 when the count is missing or not numeric, so missing data can never
        // trigger the limit warning below.
        long direct = communication.optLong("direct_communication_count");
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.DIRECT_COMMUNICATION, String.valueOf(direct)));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.LOCAL_OFFICE, healthCheckHelper.getString(communication.opt("local_office_count"))));
        // The comparison is strict: 2500 direct agents passes, 2501 adds the red-cross row and the
        // Overview entry "direct_communication_limit".
        if (direct > DIRECT_COMMUNICATION_LIMIT) {
            card.addContent(helper.getIconTextRow(HealthCheckI18N.RED_CROSS_ICON, HealthCheckI18N.DIRECT_COMMUNICATION_LIMIT_EXCEEDS_OVERVIEW_TAB));
            OverviewTab.addOverView("direct_communication_limit", HealthCheckI18N.DIRECT_COMMUNICATION, HealthCheckI18N.DIRECT_COMMUNICATION_LIMIT_EXCEEDS_OVERVIEW_TAB, false);
        }
        return card.getElement();
    }

    private String getDistributionServerCard(JSONObject dsStatus, JSONObject apache2ZipFileStatus, boolean isTechnicianReport) {
        Card card = ServerSummaryTab.getCard(HealthCheckI18N.DISTRIBUTION_SERVER_STATUS, dsStatus);
        if (dsStatus == null) {
            return card.getElement();
        }
        // The three sub-objects ds_yet_to_install, ds_offline_or_replication_failed and
        // agent_to_ds_communication are required, because getJSONObject throws when one is absent.
        // The counts inside them default to 0 through optInt.
        int yetToInstall = dsStatus.getJSONObject("ds_yet_to_install").optInt("no_of_remote_office_with_ds_assigned_but_not_installed");
        // The icon is green only at zero; for example, 3 offices with a server assigned but not
        // installed give a red cross and the text "… : 3".
        card.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(yetToInstall == 0), HealthCheckI18N.DS_YET_TO_INSTALL + " : " + yetToInstall));
        int yetToUpgrade = dsStatus.optInt("ds_yet_to_upgrade");
        card.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(yetToUpgrade == 0), HealthCheckI18N.DS_YET_TO_UPGRADE + " : " + yetToUpgrade));
        int offline = dsStatus.getJSONObject("ds_offline_or_replication_failed").optInt("no_of_ds_with_offline_or_replication_failed_for_n_days");
        card.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(offline == 0), HealthCheckI18N.DS_OFFLINE_OR_REPLICATION_FAILED + " : " + offline));
        JSONObject agentToDs = dsStatus.getJSONObject("agent_to_ds_communication");
        int notContacted = agentToDs.optInt("no_of_remote_agent_not_contacted_ds_for_n_days");
        // The "<replace_Days>" placeholder takes number_of_days. If that key is absent,
        // String.valueOf of the null from opt yields the text "null".
        card.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(notContacted == 0),
                HealthCheckI18N.REMOTE_AGENTS_NOT_CONTACTED_DS_FOR_2_DAYS.replace("<replace_Days>", String.valueOf(agentToDs.opt("number_of_days"))) + " : " + notContacted));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.NUMBER_OF_REMOTE_AGENTS, healthCheckHelper.getString(agentToDs.opt("total_number_of_remote_agents"))));
        // non_healthy_ds is optional; an empty object stands in so that the count and data_values
        // lookups below need no null checks.
        JSONObject nonHealthyDs = dsStatus.optJSONObject("non_healthy_ds", new JSONObject());
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.NON_HEALTHY_DISTRIBUTION_SERVER, healthCheckHelper.getString(nonHealthyDs.opt("count"))));
        if (isTechnicianReport) {
            // getRows returns mutable ArrayLists, which lets the loop overwrite column 1 in place.
            // Every row must have at least two values.
            List<List<String>> rows = ServerSummaryTab.getRows(nonHealthyDs.optJSONArray("data_values"));
            for (List<String> row : rows) {
                // Column 1 status codes become display text: "connected" and "yet_to_install" map
                // to their own labels, and every other value, including an unknown code, is shown
                // as not connected.
                row.set(1, row.get(1).equals("connected") ? HealthCheckI18N.CONNECTED : row.get(1).equals("yet_to_install") ? HealthCheckI18N.YET_TO_INSTALL : HealthCheckI18N.NOT_CONNECTED);
            }
            String details = new Card(HealthCheckI18N.NON_HEALTHY_DISTRIBUTION_SERVER)
                    .addContent(helper.getTable(Arrays.asList(HealthCheckI18N.BRANCH_ID, HealthCheckI18N.STATUS, HealthCheckI18N.TOTAL_AGENT_COUNT, HealthCheckI18N.NON_CONTACTED_DS_AGENT), rows)).getElement();
            JSONObject perOffice = agentToDs.optJSONObject("total_number_of_remote_agents_not_contacted_ds", new JSONObject());
            List<List<String>> officeRows = new ArrayList<>();
            // One row per branch, giving the branch name and its count of agents that have not
            // contacted the distribution server. The rows follow the JSONObject's key iteration
            // order.
            perOffice.keySet().forEach(office -> officeRows.add(Arrays.asList(office, String.valueOf(perOffice.get(office)))));
            details += new Card(HealthCheckI18N.REMOTE_AGENTS).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.BRANCH_NAME, HealthCheckI18N.NON_CONTACTED_DS_AGENT), officeRows)).getElement();
            // The apache2.zip card is drawn only when DSStatusCheckerUtil supplied a status. Each
            // flag defaults to false, which shows a red cross.
            if (apache2ZipFileStatus != null) {
                Card reportsCard = new Card(HealthCheckI18N.DISTRIBUTION_SERVER_REPORTS);
                reportsCard.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(apache2ZipFileStatus.optBoolean("apache2_zip_file_exist")), "apache2.zip"));
                reportsCard.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(apache2ZipFileStatus.optBoolean("is_file_checksum_matches_db")), "apache2.zip checksum"));
                details += reportsCard.getElement();
            }
            // In the technician view the detail cards are returned as siblings placed after the
            // summary card, not nested inside it.
            return card.getElement() + details;
        }
        return card.getElement();
    }

    private String getAgentStatusCard(JSONObject agentStatus, boolean isTechnicianReport) {
        Card card = ServerSummaryTab.getCard(HealthCheckI18N.AGENT_STATUS, agentStatus);
        if (agentStatus == null) {
            return card.getElement();
        }
        int notContacted = agentStatus.optInt("no_of_agents_not_contacted_for_n_days");
        // The "<REPLACE_NUMBER>" placeholder takes number_of_days, and the count of agents that
        // have not contacted the server follows after " : ".
        card.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(notContacted == 0),
                HealthCheckI18N.AGENTS_NOT_CONTACTED_SERVERORDS_FOR_MORE_THAN_N_DAYS.replace("<REPLACE_NUMBER>", String.valueOf(agentStatus.opt("number_of_days"))) + " : " + notContacted));
        JSONObject agentsByOs = agentStatus.optJSONObject("agents_by_os", new JSONObject());
        JSONObject latestVersions = agentStatus.optJSONObject("latest_agent_versions", new JSONObject());
        List<List<String>> rows = new ArrayList<>();
        // One row per OS key in agents_by_os. The latest-version column shows "-" when
        // latest_agent_versions has no entry for that OS.
        agentsByOs.keySet().forEach(os -> rows.add(Arrays.asList(os, String.valueOf(agentsByOs.get(os)), latestVersions.optString(os, "-"))));
        // The total row is appended after the per-OS rows, with an empty third cell so that the
        // table keeps three columns.
        rows.add(Arrays.asList(HealthCheckI18N.TOTAL, healthCheckHelper.getString(agentStatus.opt("total_number_of_agents")), ""));
        card.addContent(helper.getTable(Arrays.asList(HealthCheckI18N.OPERATING_SYSTEM, HealthCheckI18N.COUNT, HealthCheckI18N.LATEST_AGENT_VERSIONS), rows));
        int notUpgraded = agentStatus.optInt("no_of_agents_not_upgraded");
        card.addContent(helper.getIconTextRow(ServerSummaryTab.getStatusIcon(notUpgraded == 0), HealthCheckI18N.AGENTS_NOT_UPGRADED + " : " + notUpgraded));
        // The list of agents not upgraded is added only for technicians and only when the count is
        // above zero. In that case agents_not_upgraded must be present, since getJSONObject throws
        // without it.
        if (isTechnicianReport && notUpgraded > 0) {
            return card.getElement() + new Card(HealthCheckI18N.LIST_OF_AGENTS_NOT_UPGRADED).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.NAME, HealthCheckI18N.AGENT_VERSION, HealthCheckI18N.OPERATING_SYSTEM),
                    ServerSummaryTab.getRows(agentStatus.getJSONObject("agents_not_upgraded").optJSONArray("data_values")))).getElement();
        }
        return card.getElement();
    }

    private String getBandwidthCard(JSONObject bandwidth, boolean isTechnicianReport) {
        Card card = ServerSummaryTab.getCard(HealthCheckI18N.BANDWIDTH, bandwidth);
        if (bandwidth == null) {
            return card.getElement();
        }
        JSONObject wanAgents = bandwidth.optJSONObject("WAN_Agent", new JSONObject());
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.NUMBER_OF_REMOTE_AGENTS, healthCheckHelper.getString(wanAgents.opt("remote_office_count"))));
        // A missing policy array becomes an empty one, so the count row shows 0 and the technician
        // table has no rows.
        JSONArray policies = bandwidth.optJSONArray("replication_policy", new JSONArray());
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.REPLICATION_POLICY_COUNT, String.valueOf(policies.length())));
        JSONObject usage = bandwidth.optJSONObject("bandwidth_usage", new JSONObject());
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.NO_OF_DAYS, healthCheckHelper.getString(usage.opt("number_of_days"))));
        // " GB" is appended to whatever getString returns, so the value is expected to be a number
        // of gigabytes already.
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.TOTAL_BANDWIDTH, healthCheckHelper.getString(usage.opt("total_bandwidth")) + " GB"));
        if (isTechnicianReport) {
            List<List<String>> rows = new ArrayList<>();
            for (int i = 0; i < policies.length(); i++) {
                JSONObject policy = policies.getJSONObject(i);
                // The bandwidth value is joined straight onto " kbps": 512 gives "512 kbps", and a
                // missing value gives "null kbps".
                rows.add(Arrays.asList(healthCheckHelper.getString(policy.opt("policy_name")), policy.opt("max_bandwidth_kbps") + " kbps"));
            }
            return card.getElement() + new Card(HealthCheckI18N.REPLICATION_POLICY).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.NAME, HealthCheckI18N.BANDWIDTH), rows)).getElement();
        }
        return card.getElement();
    }
}
