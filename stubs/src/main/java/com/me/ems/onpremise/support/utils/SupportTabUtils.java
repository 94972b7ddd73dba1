package com.me.ems.onpremise.support.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInDb;

/**
 * Stand-in for the host's support tab: the build history from DCServerBuildHistory, newest first.
 */
public class SupportTabUtils {

    public List<Map<String, Object>> getBuildHistoryDetails() {
        List<Map<String, Object>> history = new ArrayList<>();
        for (Map<String, Object> row : StandInDb.rows("SELECT build_number, build_type, build_detected_at FROM DCServerBuildHistory ORDER BY build_detected_at DESC")) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("build_number", row.get("build_number"));
            entry.put("build_type", row.get("build_type"));
            entry.put("build_detected_at", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date((Long) row.get("build_detected_at"))));
            history.add(entry);
        }
        return history;
    }
}
