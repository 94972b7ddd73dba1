package com.me.devicemanagement.framework.server.util;

/**
 * Stand-in for the host's database utility: the active database is the stand-in's PostgreSQL.
 */
public class DBUtil {

    public static String getActiveDBName() {
        return com.adventnet.sym.server.util.DBUtil.getActiveDBName();
    }
}
