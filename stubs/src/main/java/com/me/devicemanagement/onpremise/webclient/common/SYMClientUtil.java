package com.me.devicemanagement.onpremise.webclient.common;

import com.me.devicemanagement.onpremise.server.util.ScheduleDBBackupUtil;

import standin.StandInSettings;

/**
 * Stand-in for the host's client utility: the database name from the stand-in settings, the
 * backup folder, and whether a path is a network (UNC) share.
 */
public class SYMClientUtil {

    public static String getDataBaseName() {
        return StandInSettings.get("db.name");
    }

    public static String getdbBackUpDirLoc() {
        return ScheduleDBBackupUtil.getBackupLocation();
    }

    public static boolean isRemote(String path) {
        return ScheduleDBBackupUtil.isRemoteBackupPath(path);
    }
}
