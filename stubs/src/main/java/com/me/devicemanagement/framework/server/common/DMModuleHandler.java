package com.me.devicemanagement.framework.server.common;

import com.adventnet.sym.server.util.SyMUtil;

/**
 * Stand-in for the host's module settings: OS deployment is enabled by the server parameter
 * isOSDEnabled.
 */
public class DMModuleHandler {

    public static boolean isOSDEnabled() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("isOSDEnabled"));
    }
}
