package com.me.devicemanagement.framework.server.util;

/**
 * Stand-in for the host's update-check parameters, kept with the server parameters.
 */
public class UpdatesParamUtil {

    public static String getUpdParameter(String key) {
        return com.adventnet.sym.server.util.SyMUtil.getSyMParameterFromDB(key);
    }
}
