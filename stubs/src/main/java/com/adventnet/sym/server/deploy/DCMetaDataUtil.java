package com.adventnet.sym.server.deploy;

import java.io.File;

/**
 * Stand-in for the host's deployment metadata: client data (agent packages) lives in
 * {@code <server.home>/client-data}.
 */
public class DCMetaDataUtil {

    private static DCMetaDataUtil dcMetaDataUtil = null;

    public static DCMetaDataUtil getInstance() {
        if (dcMetaDataUtil == null) {
            dcMetaDataUtil = new DCMetaDataUtil();
        }
        return dcMetaDataUtil;
    }

    public String getClientDataParentDir() {
        return System.getProperty("server.home") + File.separator + "client-data";
    }
}
