package com.me.devicemanagement.framework.server.license;

/**
 * Stand-in for the host's licence provider. It always refuses: with no licence, no module is
 * licensed, every count is 0 and the OS deployment figures are unavailable (-1, null).
 */
public class LicenseProvider {

    private static LicenseProvider licenseProvider = null;

    public static LicenseProvider getInstance() {
        if (licenseProvider == null) {
            licenseProvider = new LicenseProvider();
        }
        return licenseProvider;
    }

    public boolean isEndpointServiceEnabled() {
        return false;
    }

    public MDMLicenseAPI getMDMLicenseAPI() {
        return new MDMLicenseAPI();
    }

    public DCLicenseAPI getDCLicenseAPI() {
        return new DCLicenseAPI();
    }

    public OSDLicenseAPI getOSDLicenseAPI() {
        return new OSDLicenseAPI();
    }

    /** The mobile device licence. */
    public static class MDMLicenseAPI {

        public int getManagedDeviceCount() {
            return 0;
        }
    }

    /** The desktop licence. */
    public static class DCLicenseAPI {

        public int getUnifiedMCAndImgDeploymentCount() {
            return 0;
        }
    }

    /** The OS deployment licence. */
    public static class OSDLicenseAPI {

        public int getDeployedMachinesCount(int machineType) {
            return -1;
        }

        public String getLicensedMachineCount(int machineType) {
            return null;
        }
    }
}
