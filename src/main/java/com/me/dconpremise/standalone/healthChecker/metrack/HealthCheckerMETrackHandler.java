package com.me.dconpremise.standalone.healthChecker.metrack;

import com.me.dconpremise.standalone.healthChecker.ServerHealthChecker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * Keeps the usage-tracking record of the health checker in one JSON file beside the report
 * folders: how many runs ended with each type (-1 no output, 1 sent, 2 saved, 3 saved with the
 * technician report) and the last run's type, time and failure reason.
 */
public class HealthCheckerMETrackHandler {

    private static Logger logger = ServerHealthChecker.getHealthCheckLoggerInstance();

    private static File getMETrackFile() {
        return new File(new File(ServerHealthChecker.healthCheckDataFolder).getParentFile(), "HealthCheckerMETrack.json");
    }

    public void buildMETrackData(int healthCheckType, String failureReason) throws IOException {
        File meTrackFile = getMETrackFile();
        JSONObject meTrackData = meTrackFile.exists() ? new JSONObject(FileUtils.readFileToString(meTrackFile, StandardCharsets.UTF_8)) : new JSONObject();
        JSONObject runCounts = meTrackData.optJSONObject("run_count_by_type", new JSONObject());
        runCounts.put(String.valueOf(healthCheckType), runCounts.optInt(String.valueOf(healthCheckType)) + 1);
        meTrackData.put("run_count_by_type", runCounts);
        meTrackData.put("last_run_type", healthCheckType);
        meTrackData.put("last_run_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // A failure without a message is recorded as null.
        meTrackData.put("last_run_failure_reason", failureReason == null ? JSONObject.NULL : failureReason);
        FileUtils.writeStringToFile(meTrackFile, meTrackData.toString(2), StandardCharsets.UTF_8);
        logger.log(Level.INFO, "METrack data stored : {0}", meTrackData);
    }
}
