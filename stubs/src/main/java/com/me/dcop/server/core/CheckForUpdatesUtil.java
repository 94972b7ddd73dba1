package com.me.dcop.server.core;

import com.adventnet.sym.server.util.SyMUtil;

/**
 * Stand-in for the host's update checker: a custom (hot-fix) build is the server parameter
 * hasCustomPPM.
 */
public class CheckForUpdatesUtil {

    public static boolean hasCustomPPM() {
        return Boolean.parseBoolean(SyMUtil.getSyMParameterFromDB("hasCustomPPM"));
    }
}
