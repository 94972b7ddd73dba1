package com.adventnet.sym.server.admin;

/**
 * Stand-in for the host's licence handler. It always refuses: there is no licence, so every
 * answer is null or false.
 */
public class DCLicenseHandler {

    private static DCLicenseHandler dcLicenseHandler = null;

    public static DCLicenseHandler getInstance() {
        if (dcLicenseHandler == null) {
            dcLicenseHandler = new DCLicenseHandler();
        }
        return dcLicenseHandler;
    }

    public String getLicenseType() {
        return null;
    }

    public String getProductType() {
        return null;
    }

    public boolean isServerPropertyPresent() {
        return false;
    }

    public String getNoOfComutersManaged() {
        return null;
    }

    public String getNoOfServersLicense() {
        return null;
    }

    public String getNoOfTechnicians() {
        return null;
    }

    public String getNoOfMobileDevicesManaged() {
        return null;
    }
}
