package com.me.devicemanagement.onpremise.server.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;

/**
 * Stand-in for the host's on-premise server utility: the persistence service; the installation
 * directory is server.home.
 */
public class SyMUtil {

    public static Persistence getPersistence() {
        return DataAccess.getPersistence();
    }

    public static String getInstallationDir() {
        return System.getProperty("server.home");
    }
}
