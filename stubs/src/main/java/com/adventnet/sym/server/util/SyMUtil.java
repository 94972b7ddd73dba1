package com.adventnet.sym.server.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;

import standin.StandInDb;

/**
 * Stand-in for the host's server utility: the persistence service and the server parameters,
 * kept in the SyMParameter table.
 */
public class SyMUtil {

    public static Persistence getPersistence() {
        return DataAccess.getPersistence();
    }

    public static String getSyMParameterFromDB(String key) {
        return (String) StandInDb.value("SELECT param_value FROM SyMParameter WHERE param_name = ?", key);
    }
}
