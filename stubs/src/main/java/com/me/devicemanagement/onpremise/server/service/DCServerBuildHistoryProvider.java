package com.me.devicemanagement.onpremise.server.service;

import standin.StandInDb;

/**
 * Stand-in for the host's build history: the current build is the one detected last in
 * DCServerBuildHistory (0 when there is none).
 */
public class DCServerBuildHistoryProvider {

    private static DCServerBuildHistoryProvider dcServerBuildHistoryProvider = null;

    public static DCServerBuildHistoryProvider getInstance() {
        if (dcServerBuildHistoryProvider == null) {
            dcServerBuildHistoryProvider = new DCServerBuildHistoryProvider();
        }
        return dcServerBuildHistoryProvider;
    }

    public int getCurrentBuildNumberFromDB() {
        Object build = StandInDb.value("SELECT build_number FROM DCServerBuildHistory ORDER BY build_detected_at DESC LIMIT 1");
        return build == null ? 0 : ((Number) build).intValue();
    }
}
