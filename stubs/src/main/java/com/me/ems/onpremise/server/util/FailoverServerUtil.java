package com.me.ems.onpremise.server.util;

import com.adventnet.sym.server.util.SyMUtil;

/**
 * Stand-in for the host's failover server settings: configured when the server parameter
 * isFosConfigured is true.
 */
public class FailoverServerUtil {

    public static boolean isFosConfigured() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("isFosConfigured"));
    }
}
