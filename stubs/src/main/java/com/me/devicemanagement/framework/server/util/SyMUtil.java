package com.me.devicemanagement.framework.server.util;

/**
 * Stand-in for the host's server utility: server parameters from the SyMParameter table; the
 * installation directory is server.home.
 */
public class SyMUtil {

    public static String getServerParameter(String key) {
        return com.adventnet.sym.server.util.SyMUtil.getSyMParameterFromDB(key);
    }

    public static String getInstallationDir() {
        return System.getProperty("server.home");
    }
}
