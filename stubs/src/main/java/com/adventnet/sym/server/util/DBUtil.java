package com.adventnet.sym.server.util;

import com.adventnet.db.api.RelationalAPI;

/**
 * Stand-in for the host's database utility: the active database is the stand-in's PostgreSQL.
 */
public class DBUtil {

    public static String getActiveDBName() {
        return RelationalAPI.getInstance().getDBAdapter().getDBType();
    }
}
