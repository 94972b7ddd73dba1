package com.me.devicemanagement.onpremise.server.util;

import standin.StandInSettings;

/**
 * Stand-in for the host's scheduled database backup settings: the backup folder is the stand-in
 * setting backup.loc; a network (UNC) path is remote.
 */
public class ScheduleDBBackupUtil {

    public static String getBackupLocation() {
        return StandInSettings.get("backup.loc");
    }

    public static boolean isRemoteBackupPath(String path) {
        return path != null && (path.startsWith("\\\\") || path.startsWith("//"));
    }
}
