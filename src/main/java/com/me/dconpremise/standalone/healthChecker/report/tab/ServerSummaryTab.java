/*
 * Renders the Server Summary tab and also supplies the static card helpers getCard, getStatusIcon
 * and getRows, which ScopeOfManagementTab reuses. getTabJson wraps the home-tab data from
 * HealthCheckUtil and adds the server crash details and the roles with counts. getContent appends
 * nine section cards in a fixed order, each fed its own subsection. In the technician view it then
 * adds a crash-details card and a table of roles. Several cards record recommendations with
 * OverviewTab.addOverView as they render; the keys are fixed strings, or strings suffixed with a
 * storage-location key, and the calls are made again on each render.
 */
package com.me.dconpremise.standalone.healthChecker.report.tab;

import com.me.dconpremise.standalone.healthChecker.html.design.Card;
import com.me.dconpremise.standalone.healthChecker.html.design.Container;
import com.me.dconpremise.standalone.healthChecker.html.design.Helper;
import com.me.dconpremise.standalone.healthChecker.html.design.Tab;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckHelper;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckI18N;
import com.me.dconpremise.standalone.healthChecker.report.TabContentGenerator;
import com.me.dconpremise.standalone.healthChecker.util.HealthCheckUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Server Summary" tab: server requirements, database, build, licence, server components,
 * web server, customer environment, storage, maintenance and queues. The technician view adds the
 * detail lists. Failed checks are added to the Overview tab.
 */
public class ServerSummaryTab implements TabContentGenerator {

    /**
     * Created once and shared by the customer and technician views; each call to getXxxContainer
     * replaces the content of the one container.
     */
    Tab tab = null;
    Container container = null;
    Helper helper = new Helper();
    HealthCheckHelper healthCheckHelper = new HealthCheckHelper();

    public ServerSummaryTab() {
        // "serverHome" is the tab the page script shows first.
        String id = "serverHome";
        tab = new Tab(id, HealthCheckI18N.SERVER_SUMMARY);
        container = new Container(id);
    }

    @Override
    public Tab getCustomerTab() {
        return tab;
    }

    @Override
    public Container getCustomerContainer(JSONObject jsonObject) {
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
        // All three fields come from the HealthCheckUtil singleton and are merged into one object,
        // so the report JSON and both HTML views read the same data.
        HealthCheckUtil healthCheckUtil = HealthCheckUtil.getInstance();
        JSONObject json = new JSONObject(healthCheckUtil.getHomeTab());
        json.put("server_crash_details", healthCheckUtil.getServerCrashDetails());
        json.put("roles_with_count", healthCheckUtil.getRolesWithCount());
        return json;
    }

    private String getContent(JSONObject json, boolean isTechnicianReport) {
        StringBuilder content = new StringBuilder();
        content.append(getRequirementsCard(json.optJSONObject("uems_service_minimum_requirements")));
        content.append(getDatabaseCard(json.optJSONObject("database_details"), isTechnicianReport));
        content.append(getBuildCard(json.optJSONObject("build_details"), isTechnicianReport));
        content.append(getLicenseCard(json.optJSONObject("license_details")));
        // This card gets two subsections. Its error row depends only on server_components, so the
        // web server rows are still drawn when server_components alone is missing.
        content.append(getServerComponentsCard(json.optJSONObject("server_components"), json.optJSONObject("web_server")));
        content.append(getCustomerEnvironmentCard(json.optJSONObject("customer_environment"), isTechnicianReport));
        content.append(getStorageCard(json.optJSONObject("storage_location")));
        content.append(getMaintenanceCard(json.optJSONObject("server_maintenance"), isTechnicianReport));
        content.append(getQueueCard(json.optJSONObject("queue_details"), isTechnicianReport));
        if (isTechnicianReport) {
            Card crashCard = new Card(HealthCheckI18N.DETAILS);
            JSONObject crashDetails = json.optJSONObject("server_crash_details", new JSONObject());
            // Each crash-detail key becomes a label. getString requires every value in that object
            // to be a string.
            crashDetails.keySet().forEach(key -> crashCard.addContent(helper.getLabelValueRow(key, crashDetails.getString(key))));
            List<List<String>> roles = new ArrayList<>();
            JSONArray rolesWithCount = json.optJSONArray("roles_with_count", new JSONArray());
            for (int i = 0; i < rolesWithCount.length(); i++) {
                JSONObject role = rolesWithCount.getJSONObject(i);
                // Each role entry must carry a string "Role" and a "Count"; the count is printed
                // with String.valueOf, so any JSON type is accepted for it.
                roles.add(Arrays.asList(role.getString("Role"), String.valueOf(role.get("Count"))));
            }
            content.append(crashCard.getElement());
            content.append(new Card(HealthCheckI18N.TECHNICIANS).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.NAME, HealthCheckI18N.COUNT), roles)).getElement());
        }
        return content.toString();
    }

    /**
     * A card for a section, or a card with the error text when the section could not be read.
     */
    static Card getCard(String heading, JSONObject section) {
        // The card is returned to the caller so that rows can be added. When the section is null
        // it already holds the error row, and every caller returns right away in that case.
        Card card = new Card(heading);
        if (section == null) {
            card.addContent(new Helper().getIconTextRow(HealthCheckI18N.RED_CROSS_ICON, HealthCheckI18N.ERROR));
        }
        return card;
    }

    static String getStatusIcon(boolean success) {
        return success ? HealthCheckI18N.GREEN_TICK_ICON : HealthCheckI18N.RED_CROSS_ICON;
    }

    /** One table row per entry of the array, each entry itself an array of values. */
    static List<List<String>> getRows(JSONArray array) {
        // A null array gives an empty list. Each entry must itself be a JSONArray, or getJSONArray
        // throws. The rows are mutable ArrayLists, so callers may set cells or take subLists.
        HealthCheckHelper healthCheckHelper = new HealthCheckHelper();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            List<String> row = new ArrayList<>();
            JSONArray values = array.getJSONArray(i);
            for (int j = 0; j < values.length(); j++) {
                row.add(healthCheckHelper.getString(values.opt(j)));
            }
            rows.add(row);
        }
        return rows;
    }

    private String getRequirementsCard(JSONObject requirements) {
        Card card = getCard(HealthCheckI18N.SERVER_REQUIREMENTS_CARD_HEADING, requirements);
        if (requirements != null) {
            List<List<String>> rows = new ArrayList<>();
            // The four rows follow one pattern: label, required value, available value, and a
            // satisfied flag that becomes the remark.
            rows.add(getRequirementRow(HealthCheckI18N.CORE, requirements, "required_core", "available_core", "core_requirement_satisfied"));
            rows.add(getRequirementRow(HealthCheckI18N.VIRTUAL_PROCESSOR, requirements, "required_thread", "available_thread", "thread_requirement_satisfied"));
            rows.add(getRequirementRow(HealthCheckI18N.RAM, requirements, "required_ram", "available_ram", "ram_requirement_satisfied"));
            rows.add(getRequirementRow(HealthCheckI18N.FREE_SPACE_IN_UEMS, requirements, "required_diskspace", "available_diskpace", "diskspace_requirement_satisfied"));
            card.addContent(helper.getTable(Arrays.asList(HealthCheckI18N.TABLE_HEADING_SERVICES, HealthCheckI18N.TABLE_HEADING_REQUIRED,
                    HealthCheckI18N.TABLE_HEADING_AVAILABLE, HealthCheckI18N.TABLE_HEADING_REMARKS), rows));
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.VIRTUAL_MACHINE, requirements.optBoolean("is_virtual_machine") ? HealthCheckI18N.TRUE : HealthCheckI18N.FALSE));
            // The sockets and hyper-threading rows appear only when the data carries
            // no_of_sockets. The hyper-threading flag defaults to disabled.
            if (requirements.has("no_of_sockets")) {
                card.addContent(helper.getLabelValueRow(HealthCheckI18N.SOCKETS, healthCheckHelper.getString(requirements.opt("no_of_sockets"))));
                card.addContent(helper.getLabelValueRow(HealthCheckI18N.HYPER_THREADING, requirements.optBoolean("is_hyperthreading_enabled") ? HealthCheckI18N.ENABLED : HealthCheckI18N.DISABLED));
            }
        }
        return card.getElement();
    }

    private List<String> getRequirementRow(String name, JSONObject requirements, String requiredKey, String availableKey, String satisfiedKey) {
        Object satisfied = requirements.opt(satisfiedKey);
        // A Boolean flag becomes the text for success or failure. Any other value, such as a
        // string message, is shown through getString as it is.
        String remark = satisfied instanceof Boolean ? ((Boolean) satisfied ? HealthCheckI18N.SUCCESS : HealthCheckI18N.FAILURE) : healthCheckHelper.getString(satisfied);
        return Arrays.asList(name, healthCheckHelper.getString(requirements.opt(requiredKey)), healthCheckHelper.getString(requirements.opt(availableKey)), remark);
    }

    private String getDatabaseCard(JSONObject databaseDetails, boolean isTechnicianReport) {
        Card card = getCard(HealthCheckI18N.DATABASE_HEALTH_STATUS, databaseDetails);
        // If both postgres_sql and ms_sql are present, PostgreSQL is chosen. If databaseDetails
        // exists but holds neither key, the card is returned with only its heading and no error
        // row.
        JSONObject pgsql = databaseDetails == null ? null : databaseDetails.optJSONObject("postgres_sql");
        JSONObject mssql = databaseDetails == null ? null : databaseDetails.optJSONObject("ms_sql");
        JSONObject database = pgsql != null ? pgsql : mssql;
        if (database == null) {
            return card.getElement();
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.DATABASE_TYPE, pgsql != null ? HealthCheckI18N.PG_SQL : HealthCheckI18N.MS_SQL));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.HOST_NAME, healthCheckHelper.getString(database.opt("host"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.DB_SIZE, healthCheckHelper.getString(database.opt("db_size"))));
        boolean corrupted = database.optBoolean("is_db_corrupted");
        card.addContent(helper.getIconTextRow(getStatusIcon(!corrupted), HealthCheckI18N.DB_HEALTH_STATUS + HealthCheckI18N.SPACE + (corrupted ? HealthCheckI18N.FAILURE : HealthCheckI18N.SUCCESS)));
        // The backup location key depends on the engine: "backup_location" for PostgreSQL,
        // "mssql_backup_location" for MS SQL.
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.BACKUP_LOCATION, healthCheckHelper.getString(database.opt(pgsql != null ? "backup_location" : "mssql_backup_location"))));
        if (pgsql != null) {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.HAS_DATABASE_OPTIMIZATION, pgsql.optBoolean("has_database_optimization") ? HealthCheckI18N.ENABLED : HealthCheckI18N.DISABLED));
            boolean migrationRequired = pgsql.optBoolean("mssql_migration_required");
            card.addContent(helper.getIconTextRow(getStatusIcon(!migrationRequired), HealthCheckI18N.MSSQL_MIGRATION + HealthCheckI18N.SPACE
                    + (migrationRequired ? HealthCheckI18N.MIGRATION_REQUIRED : HealthCheckI18N.MIGRATION_NOT_REQUIRED)));
            if (migrationRequired) {
                // The Overview text is formatted with mssql_recommended_endpoints_count, the
                // number of endpoints given in the data.
                OverviewTab.addOverView("mssql_migration", HealthCheckI18N.MSSQL_MIGRATION,
                        String.format(HealthCheckI18N.MSSQL_REQUIRED_OVERVIEW_TAB, pgsql.opt("mssql_recommended_endpoints_count")), false);
            }
        } else {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.TEMP_DB_SIZE, healthCheckHelper.getString(mssql.opt("temp_db_size"))));
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.TRANSACTION_LOG_SIZE, healthCheckHelper.getString(mssql.opt("transaction_log_size"))));
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.ALLOTTED_RAM, healthCheckHelper.getString(mssql.opt("allocated_ram"))));
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.DATABASE_RECOVERY_MODEL_IS_SIMPLE, mssql.optBoolean("database_recovery_model_is_simple") ? HealthCheckI18N.TRUE : HealthCheckI18N.FALSE));
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.BACKUP_SIZE, healthCheckHelper.getString(mssql.opt("mssql_backup_size"))));
            // The MS SQL minimum requirements are read from the outer database_details object, not
            // from the ms_sql object, and are shown only when present.
            JSONObject requirements = databaseDetails.optJSONObject("mssql_service_minimum_requirements");
            if (requirements != null) {
                List<List<String>> rows = new ArrayList<>();
                rows.add(getRequirementRow(HealthCheckI18N.CORE, requirements, "required_core", "available_core", "core_requirement_satisfied"));
                rows.add(getRequirementRow(HealthCheckI18N.RAM, requirements, "required_ram", "available_ram", "ram_requirement_satisfied"));
                rows.add(getRequirementRow(HealthCheckI18N.FREE_SPACE, requirements, "required_diskspace", "available_diskpace", "diskspace_requirement_satisfied"));
                // An empty heading card is placed inside this card as a sub-heading for the
                // requirements table that follows it.
                card.addContent(new Card(HealthCheckI18N.MSSQL_REQUIREMENTS).getElement());
                card.addContent(helper.getTable(Arrays.asList(HealthCheckI18N.TABLE_HEADING_SERVICES, HealthCheckI18N.TABLE_HEADING_REQUIRED,
                        HealthCheckI18N.TABLE_HEADING_AVAILABLE, HealthCheckI18N.TABLE_HEADING_REMARKS), rows));
            }
        }
        // The top-tables list is read from whichever engine object was chosen above.
        JSONObject topTables = database.optJSONObject("top_row_count_tables");
        if (isTechnicianReport && topTables != null) {
            List<List<String>> rows = new ArrayList<>();
            for (List<String> row : getRows(topTables.optJSONArray("table_rows"))) {
                // Only the first two columns, the table name and its row count, are kept, so every
                // row needs at least two values.
                rows.add(row.subList(0, 2));
            }
            return card.getElement() + new Card(HealthCheckI18N.TOP_ROW_TABLES).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.TABLE_NAME, HealthCheckI18N.TOTAL_NO_OF_ROWS), rows)).getElement();
        }
        return card.getElement();
    }

    private String getBuildCard(JSONObject buildDetails, boolean isTechnicianReport) {
        Card card = getCard(HealthCheckI18N.BUILD_DETAILS, buildDetails);
        if (buildDetails == null) {
            return card.getElement();
        }
        // A custom build label takes precedence over the current build number, which shows "-"
        // when it is missing.
        if (buildDetails.has("custom_build")) {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.CUSTOM_BUILD, buildDetails.getString("custom_build")));
        } else {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.CURRENT_BUILD, buildDetails.optString("current_build", "-")));
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.LATEST_AVAILABLE_VERSION, healthCheckHelper.getString(buildDetails.opt("latestbuild_available_version"))));
        boolean updateRequired = buildDetails.optBoolean("update_required");
        // An update that is needed is shown with an exclamation icon, a warning rather than the
        // red cross used for failures.
        card.addContent(helper.getIconTextRow(updateRequired ? HealthCheckI18N.EXCLAMATION_ICON : HealthCheckI18N.GREEN_TICK_ICON,
                HealthCheckI18N.UPDATE_STATUS + HealthCheckI18N.SPACE + (updateRequired ? HealthCheckI18N.UPDATE_REQUIRED : HealthCheckI18N.UPDATE_NOT_REQUIRED)));
        if (buildDetails.has("update_ndays_before")) {
            // The "<N>" placeholder takes update_ndays_before as it stands in the JSON.
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.UPDATE_STATUS, HealthCheckI18N.UPDATED_N_DAYS_BEFORE.replace("<N>", String.valueOf(buildDetails.get("update_ndays_before")))));
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.INSTALLED_ON, healthCheckHelper.getString(buildDetails.opt("first_installed_date"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.UPDATED_ON, healthCheckHelper.getString(buildDetails.opt("last_installed_date"))));
        JSONArray buildHistory = buildDetails.optJSONArray("build_history");
        // The build history table is drawn only in the technician view and only when the array
        // exists. Each entry must be a JSONObject.
        if (isTechnicianReport && buildHistory != null) {
            List<List<String>> rows = new ArrayList<>();
            for (int i = 0; i < buildHistory.length(); i++) {
                JSONObject build = buildHistory.getJSONObject(i);
                rows.add(Arrays.asList(healthCheckHelper.getString(build.opt("build_number")), healthCheckHelper.getString(build.opt("build_detected_at")), healthCheckHelper.getString(build.opt("build_type"))));
            }
            return card.getElement() + new Card(HealthCheckI18N.BUILD_HISTORY).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.BUILD_VERSION, HealthCheckI18N.UPDATED_TIME, HealthCheckI18N.UPGRADE_TYPE), rows)).getElement();
        }
        return card.getElement();
    }

    private String getLicenseCard(JSONObject licenseDetails) {
        Card card = getCard(HealthCheckI18N.LICENSE_DETAILS, licenseDetails);
        if (licenseDetails == null) {
            return card.getElement();
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.STATUS, healthCheckHelper.getString(licenseDetails.opt("license_type"))));
        List<List<String>> rows = new ArrayList<>();
        // Each pair maps a JSON key to its display label. The loop keeps this order and skips any
        // module whose object is missing, so the table can have fewer than six rows.
        String[][] modules = {{"endpoint_details", HealthCheckI18N.LICENSED_ENDPOINTS}, {"system_details", HealthCheckI18N.SYSTEMS}, {"technician_details", HealthCheckI18N.TECHNICIANS},
                {"mobile_device_details", HealthCheckI18N.MOBILE_DEVICES}, {"osd_server_details", HealthCheckI18N.SERVER_MACHINES_OSD}, {"osd_workstation_details", HealthCheckI18N.WORKSTATION_MACHINES_OSD}};
        for (String[] module : modules) {
            JSONObject counts = licenseDetails.optJSONObject(module[0]);
            if (counts != null) {
                rows.add(Arrays.asList(module[1], healthCheckHelper.getString(counts.opt("license_count")), healthCheckHelper.getString(counts.opt("managed_count"))));
            }
        }
        card.addContent(helper.getTable(Arrays.asList(HealthCheckI18N.NAME, HealthCheckI18N.LICENSED, HealthCheckI18N.MANAGED), rows));
        Object adCount = licenseDetails.opt("active_directory_count");
        if (adCount != null) {
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.ACTIVE_DIRECTORY_COMPUTERS, healthCheckHelper.getString(adCount)));
            // The warning needs all three conditions: the AD count is an Integer,
            // license_computer_count is present, and that count is lower. For example, 100
            // licensed against 120 AD computers adds the row; an AD count parsed as a Long or a
            // string skips the check.
            if (adCount instanceof Integer && licenseDetails.has("license_computer_count") && licenseDetails.optInt("license_computer_count") < (Integer) adCount) {
                card.addContent(helper.getIconTextRow(HealthCheckI18N.EXCLAMATION_ICON, HealthCheckI18N.NUMBER_OF_LICENSED_COMPUTERS_FEWER_THAN_AD));
            }
        }
        return card.getElement();
    }

    private String getServerComponentsCard(JSONObject serverComponents, JSONObject webServer) {
        Card card = getCard(HealthCheckI18N.SERVER_COMPONENTS, serverComponents);
        if (serverComponents != null) {
            boolean redisEnabled = serverComponents.optBoolean("is_redis_enabled");
            card.addContent(helper.getIconTextRow(redisEnabled ? HealthCheckI18N.GREEN_TICK_ICON : HealthCheckI18N.RED_SLASH_ICON, redisEnabled ? HealthCheckI18N.REDIS_ENABLED : HealthCheckI18N.REDIS_DISABLED));
            // The recommended machine count is formatted into both the card row and the Overview
            // entry "redis_recommended".
            if (serverComponents.optBoolean("redis_recommended")) {
                Object count = serverComponents.opt("redis_recommended_mc_count");
                card.addContent(helper.getIconTextRow(HealthCheckI18N.EXCLAMATION_ICON, String.format(HealthCheckI18N.REDIS_RECOMMENDATION, count)));
                OverviewTab.addOverView("redis_recommended", HealthCheckI18N.REDIS_DISABLED, String.format(HealthCheckI18N.REDIS_RECOMMENDED_OVERVIEW_TAB, count), false);
            }
            boolean fosEnabled = serverComponents.optBoolean("is_fos_enabled");
            card.addContent(helper.getIconTextRow(fosEnabled ? HealthCheckI18N.GREEN_TICK_ICON : HealthCheckI18N.RED_SLASH_ICON, fosEnabled ? HealthCheckI18N.FOS_CONFIGURED : HealthCheckI18N.FOS_NOT_CONFIGURED));
            boolean sgsEnabled = serverComponents.optBoolean("is_sgs_enabled");
            card.addContent(helper.getIconTextRow(sgsEnabled ? HealthCheckI18N.GREEN_TICK_ICON : HealthCheckI18N.RED_SLASH_ICON, sgsEnabled ? HealthCheckI18N.SGS_CONFIGURED : HealthCheckI18N.SGS_NOT_CONFIGURED));
        }
        if (webServer != null) {
            boolean nginxEnabled = webServer.optBoolean("nginx_enabled");
            card.addContent(helper.getLabelValueRow(HealthCheckI18N.WEB_SERVER, nginxEnabled ? HealthCheckI18N.ENABLED : HealthCheckI18N.NGINX_DISABLED));
            // At most one web server warning is shown: Nginx disabled takes precedence, and the
            // custom Nginx check runs only when Nginx is enabled.
            if (!nginxEnabled) {
                card.addContent(helper.getIconTextRow(HealthCheckI18N.EXCLAMATION_ICON, HealthCheckI18N.NGINX_RECOMMENDATION));
                OverviewTab.addOverView("nginx_recommended", HealthCheckI18N.NGINX_DISABLED, HealthCheckI18N.NGINX_RECOMMENDED_OVERVIEW_TAB, false);
            } else if (webServer.optBoolean("custom_nginx_enabled")) {
                card.addContent(helper.getIconTextRow(HealthCheckI18N.EXCLAMATION_ICON, HealthCheckI18N.VALIDATE_CUSTOM_NGINX_OVERVIEW_TAB));
                OverviewTab.addOverView("custom_nginx", HealthCheckI18N.WEB_SERVER, HealthCheckI18N.VALIDATE_CUSTOM_NGINX_OVERVIEW_TAB, false);
            }
        }
        return card.getElement();
    }

    private String getCustomerEnvironmentCard(JSONObject environment, boolean isTechnicianReport) {
        Card card = getCard(HealthCheckI18N.CUSTOMER_ENVIRONMENT, environment);
        if (environment == null) {
            return card.getElement();
        }
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.ANTIVIRUS_DETECTION, healthCheckHelper.getString(environment.opt("antivirus_detection_status"))));
        // Running in the Local System account earns a green tick; any other account, or a missing
        // flag, earns an exclamation warning.
        boolean localSystem = environment.optBoolean("dc_service_running_in_local_system_account");
        card.addContent(helper.getIconTextRow(localSystem ? HealthCheckI18N.GREEN_TICK_ICON : HealthCheckI18N.EXCLAMATION_ICON,
                localSystem ? HealthCheckI18N.DC_SERVICE_IN_LOCAL_SYSTEM_ACCOUNT : HealthCheckI18N.DC_SERVICE_NOT_IN_LOCAL_SYSTEM_ACCOUNT));
        JSONObject hprof = environment.optJSONObject("hprof", new JSONObject());
        int hprofCount = hprof.optInt("hprof_count");
        // HPROF_TEXT is followed directly by the count. The icon is green only when no heap dump
        // files were found.
        card.addContent(helper.getIconTextRow(getStatusIcon(hprofCount == 0), HealthCheckI18N.HPROF_TEXT + hprofCount));
        // The file table is added only for technicians and only when at least one heap dump file
        // exists.
        if (isTechnicianReport && hprofCount > 0) {
            return card.getElement() + new Card(HealthCheckI18N.HPROF_STATUS)
                    .addContent(helper.getTable(Arrays.asList(HealthCheckI18N.HPROF_FILE_NAME, HealthCheckI18N.HPROF_LAST_MODIFIED_TIME), getRows(hprof.optJSONArray("hprof_files")))).getElement();
        }
        return card.getElement();
    }

    private String getStorageCard(JSONObject storage) {
        Card card = getCard(HealthCheckI18N.STORAGE_LOCATION, storage);
        if (storage == null) {
            return card.getElement();
        }
        List<List<String>> rows = new ArrayList<>();
        // All three storage locations must be present, since getJSONObject throws otherwise. Their
        // keys are also used as suffixes, so each location gets its own Overview entry, for
        // example "low_disk_space_backup_location".
        for (String key : new String[]{"backup_location", "patch_store_location", "software_repository_location"}) {
            JSONObject location = storage.getJSONObject(key);
            String name = location.optString("name");
            String freeSpace = location.optString("free_space");
            rows.add(Arrays.asList(name, healthCheckHelper.getString(location.opt("location")), location.optBoolean("is_remote") ? HealthCheckI18N.REMOTE : HealthCheckI18N.LOCAL,
                    freeSpace.equals("not_found") ? HealthCheckI18N.FILE_NOT_FOUND : freeSpace, location.optString("used_space")));
            if (location.optBoolean("is_remote_location_migration_required")) {
                OverviewTab.addOverView("remote_location_" + key, HealthCheckI18N.STORAGE_LOCATION,
                        String.format(HealthCheckI18N.REMOTE_LOCATION_RECOMMENDED_OVERVIEW_TAB, name, location.opt("limit_count")), false);
            }
            if (location.optBoolean("low_disk_space")) {
                // The same formatted text, threshold size first and location name second, is used
                // for the card row and for the Overview entry.
                card.addContent(helper.getIconTextRow(HealthCheckI18N.RED_CROSS_ICON, String.format(HealthCheckI18N.DISK_SPACE_LOWER_OVERVIEW_TAB, location.opt("low_disk_space_threshold_size"), name)));
                OverviewTab.addOverView("low_disk_space_" + key, HealthCheckI18N.FREE_SPACE,
                        String.format(HealthCheckI18N.DISK_SPACE_LOWER_OVERVIEW_TAB, location.opt("low_disk_space_threshold_size"), name), false);
            }
        }
        // The table is added after the loop, so any low-disk-space warning rows appear above it on
        // the card.
        card.addContent(helper.getTable(Arrays.asList(HealthCheckI18N.STORAGE_NAME, HealthCheckI18N.LOCATION, HealthCheckI18N.LOCATION_TYPE, HealthCheckI18N.FREE_SPACE, HealthCheckI18N.USED_SPACE), rows));
        return card.getElement();
    }

    private String getMaintenanceCard(JSONObject maintenance, boolean isTechnicianReport) {
        Card card = getCard(HealthCheckI18N.SERVER_MAINTENANCE, maintenance);
        if (maintenance == null) {
            return card.getElement();
        }
        boolean scheduled = maintenance.optBoolean("is_server_maintenance_scheduled");
        // A scheduled maintenance task shows a green tick; a flag that is missing or false shows a
        // red cross.
        card.addContent(helper.getIconTextRow(getStatusIcon(scheduled), scheduled ? HealthCheckI18N.SERVER_MAINTENANCE_ACTIVE : HealthCheckI18N.SERVER_MAINTENANCE_NOT_ACTIVE));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.SERVER_MAINTENANCE_SCHEDULE_TIME, healthCheckHelper.getString(maintenance.opt("server_maintenance_time"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.LAST_MAINTENANCE_RUN_TIME, healthCheckHelper.getString(maintenance.opt("last_maintenance_run_time"))));
        card.addContent(helper.getLabelValueRow(HealthCheckI18N.NEXT_MAINTENANCE_SCHEDULED_TIME, healthCheckHelper.getString(maintenance.opt("next_maintenance_scheduled_time"))));
        JSONArray vacuumHistory = maintenance.optJSONArray("last_maintenance_pg_vacuum_performance");
        if (isTechnicianReport && vacuumHistory != null) {
            Card historyCard = new Card(HealthCheckI18N.PG_VACUUM_HISTORY);
            for (int i = 0; i < vacuumHistory.length(); i++) {
                // Each history entry gets its own row under the same label, showing the entry's
                // JSON text through toString.
                historyCard.addContent(helper.getLabelValueRow(HealthCheckI18N.DB_SIZE_DIFFERENCE, vacuumHistory.get(i).toString()));
            }
            return card.getElement() + historyCard.getElement();
        }
        return card.getElement();
    }

    private String getQueueCard(JSONObject queueDetails, boolean isTechnicianReport) {
        Card card = getCard(HealthCheckI18N.QUEUE_DETAILS, queueDetails);
        if (queueDetails == null) {
            return card.getElement();
        }
        int pendingQueues = queueDetails.optInt("no_of_queue_with_pending_data_for_2ormore_days");
        // With no pending queues a single "no tasks pending" row is shown. Otherwise the row reads
        // the queue label, a space, and the count, for example 4.
        card.addContent(helper.getIconTextRow(getStatusIcon(pendingQueues == 0), pendingQueues == 0 ? HealthCheckI18N.NO_TASKS_PENDING_IN_QUEUE
                : HealthCheckI18N.QUEUE_DETAILS + HealthCheckI18N.SPACE + pendingQueues));
        JSONArray queues = queueDetails.optJSONArray("data");
        if (isTechnicianReport && queues != null) {
            List<List<String>> rows = new ArrayList<>();
            for (int i = 0; i < queues.length(); i++) {
                JSONObject queue = queues.getJSONObject(i);
                // queueCount is printed with String.valueOf, so a missing value shows "null",
                // while the name and date go through getString.
                rows.add(Arrays.asList(healthCheckHelper.getString(queue.opt("queueName")), String.valueOf(queue.opt("queueCount")), healthCheckHelper.getString(queue.opt("fromDate"))));
            }
            return card.getElement() + new Card(HealthCheckI18N.QUEUE_NAME).addContent(helper.getTable(Arrays.asList(HealthCheckI18N.QUEUE_NAME, HealthCheckI18N.COUNT, HealthCheckI18N.PENDING_FROM), rows)).getElement();
        }
        return card.getElement();
    }
}
