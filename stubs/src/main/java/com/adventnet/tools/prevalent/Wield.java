package com.adventnet.tools.prevalent;

import java.util.Properties;

/**
 * Stand-in for the host's licence engine. It always refuses: no licence is loaded, so every
 * answer is null.
 */
public class Wield {

    private static Wield wield = null;

    public static Wield getInstance() {
        if (wield == null) {
            wield = new Wield();
        }
        return wield;
    }

    public void validateInvoke(String title, String homeDir, boolean b1, String libDir, boolean b2) {
    }

    public String getProductCategoryString() {
        return null;
    }

    public String getLicenseTypeString() {
        return null;
    }

    public Properties getModuleProperties(String module) {
        return null;
    }

    public String getAMSExpiry() {
        return null;
    }

    public String getEvaluationExpiryDate() {
        return null;
    }

    public String getUserType() {
        return null;
    }
}
