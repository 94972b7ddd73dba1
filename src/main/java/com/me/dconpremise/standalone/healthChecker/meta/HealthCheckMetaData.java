package com.me.dconpremise.standalone.healthChecker.meta;

import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckHelper;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckI18N;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckReplaceableKeys;
import com.me.dconpremise.standalone.healthChecker.report.TabContentGenerator;
import com.me.dconpremise.standalone.healthChecker.util.HealthCheckUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Holds the report's tabs in the order they were added and builds the JSON report and the
 * customer and technician HTML pages from them. Each tab's JSON is gathered once and reused.
 */
public class HealthCheckMetaData {

    private static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();

    private final Map<String, TabContentGenerator> reports = new LinkedHashMap<>();
    private final Map<String, JSONObject> tabJsons = new LinkedHashMap<>();
    private final HealthCheckHelper helper = new HealthCheckHelper();

    public void addReport(String key, TabContentGenerator tab) {
        reports.put(key, tab);
    }

    private JSONObject getTabJson(String key) {
        return tabJsons.computeIfAbsent(key, k -> reports.get(k).getTabJson());
    }

    /**
     * One entry per tab key, the support technician id and, when sensitive data is wanted (-c),
     * the customer details.
     */
    public JSONObject getReport(boolean sensitiveDataNeeded, String supportTechnicianId) {
        JSONObject report = new JSONObject();
        for (String key : reports.keySet()) {
            report.put(key, getTabJson(key));
        }
        report.put("support_technician_id", supportTechnicianId);
        if (sensitiveDataNeeded) {
            report.put("customer_details", JSONObject.wrap(HealthCheckUtil.validateData(HealthCheckUtil.getInstance().getCustomerDetails())));
        }
        return report;
    }

    public String getCustomerHtml() {
        return getHtml(true);
    }

    public String getTechnicianHtml() {
        return getHtml(false);
    }

    /**
     * Tabs are drawn in the order they were added, so the Overview tab, added last, lists the
     * recommendations the tabs before it found.
     */
    private String getHtml(boolean isCustomerReport) {
        StringBuilder tabs = new StringBuilder();
        StringBuilder contents = new StringBuilder();
        for (Map.Entry<String, TabContentGenerator> report : reports.entrySet()) {
            TabContentGenerator tab = report.getValue();
            JSONObject tabJson = getTabJson(report.getKey());
            tabs.append((isCustomerReport ? tab.getCustomerTab() : tab.getTechnicianTab()).getElement());
            contents.append((isCustomerReport ? tab.getCustomerContainer(tabJson) : tab.getTechnicianContainer(tabJson)).getElement());
        }
        // The tab contents go in last, so text inside them is never taken for a token.
        return helper.getHealthCheckHtmlStructure()
                .replace(HealthCheckReplaceableKeys.DOCUMENT_TITLE, HealthCheckI18N.DOCUMENT_TITLE)
                .replace(HealthCheckReplaceableKeys.NAV_TITLE, HealthCheckI18N.NAV_TITLE)
                .replace(HealthCheckReplaceableKeys.GENERATED_AT_TEXT, HealthCheckI18N.GENERATED_AT_TEXT)
                .replace(HealthCheckReplaceableKeys.GENERATION_TIME, HealthCheckI18N.GENERATION_TIME)
                .replace(HealthCheckReplaceableKeys.COPYRIGHT, HealthCheckI18N.COPYRIGHT)
                .replace(HealthCheckReplaceableKeys.STYLE, helper.getStyle())
                .replace(HealthCheckReplaceableKeys.SCRIPT, helper.getScript())
                .replace(HealthCheckReplaceableKeys.TABS, tabs.toString())
                .replace(HealthCheckReplaceableKeys.CONTENT, contents.toString());
    }

    /** Writes the JSON report as UTF-8, creating missing folders. */
    public void createJsonFile(String path, JSONObject json) throws IOException {
        FileUtils.writeStringToFile(new File(path), json.toString(2), StandardCharsets.UTF_8);
        logger.log(Level.INFO, "JSON report written : {0}", path);
    }

    /** Writes an HTML report as UTF-8, creating missing folders. */
    public void createHtmlFile(String path, String html) throws IOException {
        FileUtils.writeStringToFile(new File(path), html, StandardCharsets.UTF_8);
        logger.log(Level.INFO, "HTML report written : {0}", path);
    }
}
