package com.me.devicemanagement.onpremise.server.dbtuning;

/**
 * Stand-in for the host's SQL Server log maintenance: the stand-in runs PostgreSQL, which has no
 * SQL Server recovery model.
 */
public class MssqlTxLogMaintainanceUtil {

    public static boolean isRecoveryModeSimple() {
        return false;
    }
}
