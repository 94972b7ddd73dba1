/*
 * Gathers the product's license details into a JSONObject for the health report. A lazily created
 * singleton instance and a static Wield object, set up once from the server.home directory, supply
 * the data. getLicenseDetails builds a new object on each call, copying expiry dates, user type,
 * category and per-module Properties under fixed keys, and falls back to other module names for
 * mobile devices, computers and endpoint. Any exception is logged and leaves the object partly
 * filled.
 */
package com.me.dconpremise.standalone.healthChecker.util;

import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.Wield;
import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LicenseDetails {

    private static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();
    /**
     * Loaded once and shared by every later call through loadAndGetWieldObject.
     */
    private static Wield wieldObj = null;
    private static final String LICDETAILS_JSON_FILE = "conf" + File.separator + "User-Conf" + File.separator + "licenseProps.json";

    private static final String AMSEXPIRY = "AMSExpiry";
    private static final String EVLTION_EXP_DATE = "EvaluationExpiryDate";
    private static final String LIC_TYPE = "UserType";
    private static final String PROD_CTGRY = "ProductCategoryString";
    private static final String LIC_VERSION = "LicenseVersion";
    public static final String MODULE_USERS = "Users_ModuleProperties";
    public static final String MODULE_MOBILEDEVICES = "MobileDevices_ModuleProperties";
    private static final String MODULE_LIC_PROPS = "LicenseDetails_ModuleProperties";
    public static final String MODULE_COMPUTERS = "SOM_ModuleProperties";
    private static final String MODULE_TECHNICIANS = "Technicians_ModuleProperties";
    private static final String MODULE_VULNERABILITY = "Vulnerability_ModuleProperties";
    private static final String MODULE_PATCH = "Patch_ModuleProperties";
    public static final String MODULE_OSDEPLOYER = "OSDeployer_ModuleProperties";
    private static final String MODULE_SECURITY = "Security_ModuleProperties";
    private static final String MODULE_BROWSERSECURITY = "BrowserSecurity_ModuleProperties";
    private static final String MODULE_DEVICECONTROL = "DeviceControl_ModuleProperties";
    private static final String MODULE_APPLICATIONCONTROL = "ApplicationControl_ModuleProperties";
    private static final String MODULE_BITLOCKER = "BitLocker_ModuleProperties";
    public static final String MODULE_ENDPOINT = "Endpoint_ModuleProperties";
    private static final String MODULE_ENDPOINTDLP = "EndpointDLP_ModuleProperties";

    /**
     * Compared with the version read from the license file to pick which Wield method gives the
     * product category.
     */
    private static final String LICENSE_VERSION = "11";

    private static LicenseDetails licenseDetails = null;

    /**
     * Loads the Wield object as soon as the singleton is made, so later calls reuse it.
     */
    private LicenseDetails() {
        logger.log(Level.INFO, "########## Starting LicenseDetails ##########");
        loadAndGetWieldObject();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static LicenseDetails getLicenseDetailsInstance() {
        if (licenseDetails == null) {
            licenseDetails = new LicenseDetails();
        }
        return licenseDetails;
    }

    /**
     * Validates and loads the license from server.home on the first call only; every later call
     * returns the cached object.
     */
    private static Wield loadAndGetWieldObject() {
        if (wieldObj == null) {
            logger.log(Level.INFO, "Loading wield object");
            String homeDir = System.getProperty("server.home");
            wieldObj = Wield.getInstance();
            wieldObj.validateInvoke("License Agreement", homeDir, false, "lib", true);
        }
        return wieldObj;
    }

    /**
     * Reads the product version of the "ID" entry in lib/AdventNetLicense.xml under server.home.
     * Any exception keeps the default "11", which makes getProductCategoryString use the license
     * type string.
     */
    public String getEMSLicenseVersion() {
        String version = "11";
        try {
            String productHomeDir = System.getProperty("server.home");
            String filePath = productHomeDir + File.separator + "lib" + File.separator + "AdventNetLicense.xml";
            InputFileParser parser = new InputFileParser(filePath);
            DataClass data = parser.getDataClass();
            version = data.getDetails("ID").getProductVersion();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting EMS License Version", e);
        }
        return version;
    }

    /**
     * A file version of "11" returns getLicenseTypeString; any other, such as "10", returns
     * getProductCategoryString.
     */
    public String getProductCategoryString(Wield w) {
        String version = getEMSLicenseVersion();
        if (!version.equalsIgnoreCase(LICENSE_VERSION)) {
            return w.getProductCategoryString();
        }
        return w.getLicenseTypeString();
    }

    /**
     * Adds an MDMEdition entry to the MobileDevices properties, copied from their own Edition key
     * if present, else from the MobileLicenseEdition module. Null or empty properties are returned
     * unchanged. A null edition value makes Properties.put throw, and setLicProps catches that.
     */
    private Properties getMobileDeviceProperties(Wield wield) {
        Properties mobileDevices = wield.getModuleProperties("MobileDevices");
        if ((mobileDevices != null) && (!mobileDevices.isEmpty())) {
            if (mobileDevices.containsKey("Edition")) {
                Object mdmEdition = mobileDevices.get("Edition");
                mobileDevices.put("MDMEdition", mdmEdition);
            } else {
                Properties mdmEditionProp = wield.getModuleProperties("MobileLicenseEdition");
                if (mdmEditionProp != null) {
                    Object mdmEdition = mdmEditionProp.get("MDMEdition");
                    mobileDevices.put("MDMEdition", mdmEdition);
                }
            }
        }
        return mobileDevices;
    }

    /**
     * Falls back to the SOM module only when Computers is null, not when it is empty.
     */
    private Properties getSOMProperties(Wield wield) {
        Properties somProperty = wield.getModuleProperties("Computers");
        if (somProperty == null) {
            somProperty = wield.getModuleProperties("SOM");
        }
        return somProperty;
    }

    public JSONObject getLicenseDetails() {
        JSONObject jsonObject = new JSONObject();
        setLicProps(jsonObject);
        return jsonObject;
    }

    /**
     * org.json drops a key when its value is null, so modules that Wield does not return are left
     * out of the object instead of stored as null.
     */
    private void setLicProps(JSONObject jsonObject) {
        try {
            Wield wield = loadAndGetWieldObject();
            jsonObject.put(AMSEXPIRY, wield.getAMSExpiry());
            jsonObject.put(EVLTION_EXP_DATE, wield.getEvaluationExpiryDate());
            jsonObject.put(LIC_TYPE, wield.getUserType());
            jsonObject.put(PROD_CTGRY, getProductCategoryString(wield));
            // The LicenseVersion key holds the license type string, not the version read from the
            // license file.
            jsonObject.put(LIC_VERSION, wield.getLicenseTypeString());
            jsonObject.put(MODULE_USERS, wield.getModuleProperties("Users"));
            jsonObject.put(MODULE_TECHNICIANS, wield.getModuleProperties("Technicians"));
            jsonObject.put(MODULE_LIC_PROPS, wield.getModuleProperties("LicenseDetails"));

            jsonObject.put(MODULE_MOBILEDEVICES, getMobileDeviceProperties(wield));
            jsonObject.put(MODULE_COMPUTERS, getSOMProperties(wield));
            jsonObject.put(MODULE_OSDEPLOYER, wield.getModuleProperties("OSDeployer"));

            jsonObject.put(MODULE_VULNERABILITY, wield.getModuleProperties("Vulnerability"));
            jsonObject.put(MODULE_PATCH, wield.getModuleProperties("Patch"));
            jsonObject.put(MODULE_BROWSERSECURITY, wield.getModuleProperties("BrowserSecurity"));
            jsonObject.put(MODULE_SECURITY, wield.getModuleProperties("Security"));
            jsonObject.put(MODULE_DEVICECONTROL, wield.getModuleProperties("DeviceControl"));
            jsonObject.put(MODULE_APPLICATIONCONTROL, wield.getModuleProperties("ApplicationControl"));
            jsonObject.put(MODULE_BITLOCKER, wield.getModuleProperties("BitLocker"));
            Properties endpointProps = wield.getModuleProperties("EndpointManagement");
            // Prefers the EndpointManagement module and uses Endpoint only when that is null.
            jsonObject.put(MODULE_ENDPOINT, endpointProps == null ? wield.getModuleProperties("Endpoint") : endpointProps);
            jsonObject.put(MODULE_ENDPOINTDLP, wield.getModuleProperties("EndpointDLP"));

            logger.log(Level.INFO, "Loaded properties : " + jsonObject.toString());
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception in writing json properties : ", ex);
        }
    }
}
