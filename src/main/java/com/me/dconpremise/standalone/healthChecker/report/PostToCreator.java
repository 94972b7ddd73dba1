/*
 * Uploads a finished health check through CreatorUtil to the form named HealthCheckCollector. It
 * takes the three report paths and contents from the given map, reads the license ID from the JSON
 * report, and sends that ID, an optional technician name and the reports as multipart form data.
 * The outcome is printed and returned as a boolean.
 */
package com.me.dconpremise.standalone.healthChecker.report;

import com.adventnet.mfw.ConsoleOut;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;
import com.me.devicemanagement.framework.server.util.CreatorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PostToCreator {

    /**
     * Shared health check logger from ServerHealthChecker, used here only for failure details.
     */
    public static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();

    /**
     * Returns true only on a successful post. An empty supportTechnicianID omits the technician
     * field, while a null one throws on length() and ends in false through the final catch.
     */
    public boolean postDataToCreator(Map<String, Object> detailsToCreator, String supportTechnicianID) {
        try{
            // Missing entries come back null and are passed on as they are. An entry of the wrong
            // type throws ClassCastException, which the final catch turns into false.
            String jsonFilePath = (String)detailsToCreator.get("json_report_file_path");
            String customerHtmlFilePath = (String)detailsToCreator.get("customer_html_report_file_path");
            String technicianHtmlFilePath = (String)detailsToCreator.get("technician_html_report_file_path");

            JSONObject jsonReport = (JSONObject)detailsToCreator.get("json_report");
            String customerHtmlReport = (String)detailsToCreator.get("customer_html_report_string");
            String technicianHtmlReport = (String)detailsToCreator.get("technician_html_report_string");

            String applicationName = "APP_LINK_NAME_PLACEHOLDER";
            String formName = "HealthCheckCollector";
            String zcOwnerName = "OWNER_NAME_PLACEHOLDER";

            Map<String, Object> creatorFormData = new HashMap<>();
            // The license ID sits under home_tab, license_details, license_file_details,
            // LicenseDetails_ModuleProperties, LicenseID. A missing level throws JSONException,
            // which is reported on the console as a license error.
            JSONObject jsondetails = jsonReport.getJSONObject("home_tab");
            JSONObject licenseInfo = jsondetails.getJSONObject("license_details");
            JSONObject licenseDetails = licenseInfo.getJSONObject("license_file_details");
            String lisenceId = licenseDetails.getJSONObject("LicenseDetails_ModuleProperties").getString("LicenseID");
            creatorFormData.put("LicID", lisenceId);
            if(supportTechnicianID.length() > 0) {
                creatorFormData.put("TechnicianName", supportTechnicianID);
            }

            // Each report becomes its content under file_data and its path under file_path, keyed
            // below by part name.
            Map<String, Object> jsonReportData = new HashMap<>();
            jsonReportData.put("file_data", jsonReport.toString());
            jsonReportData.put("file_path", jsonFilePath);

            Map<String, Object> technicianHtmlReportData = new HashMap<>();
            technicianHtmlReportData.put("file_data", technicianHtmlReport);
            technicianHtmlReportData.put("file_path", technicianHtmlFilePath);

            Map<String, Object> customerHtmlReportData = new HashMap<>();
            customerHtmlReportData.put("file_data", customerHtmlReport);
            customerHtmlReportData.put("file_path", customerHtmlFilePath);

            Map<String, Map<String, Object>> fileDetailsMap = new HashMap<>();
            fileDetailsMap.put("JsonReport", jsonReportData);
            fileDetailsMap.put("TechnicianHtml", technicianHtmlReportData);
            fileDetailsMap.put("CustomerHtml", customerHtmlReportData);

            Map<String, String> otherDetailsMap = new HashMap<>();
            otherDetailsMap.put("zcOwnerName", zcOwnerName);
            otherDetailsMap.put("appLinkName", applicationName);
            otherDetailsMap.put("formLinkName", formName);

            CreatorUtil creatorDetails = new CreatorUtil();
            creatorDetails.setMultipartFormData(creatorFormData, fileDetailsMap);
            boolean responseFromCreator = creatorDetails.creatorDataPost(otherDetailsMap, 2);
            if(responseFromCreator){
                ConsoleOut.println("\nHealth check report uploaded successfully!");
                return true;
            }
            // A false response falls through to the shared return false after this message.
            ConsoleOut.println("\nError while uploading healthCheck Details");
        }catch(JSONException je){
            ConsoleOut.println("License error.");
            logger.log(Level.SEVERE, "License not applied and hence unable to fetch LicenseID.", je);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while uploading healthCheck Details", e);
        }
        return false;
    }
}
