package com.me.devicemanagement.onpremise.start.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.LogManager;

/**
 * Stand-in for the host's logging bootstrap: applies the given java.util.logging settings
 * (handlers and their pattern, limit, count, append, level and formatter) to the whole JVM.
 */
public class DCLogUtil {

    public static void initLogger(Properties loggingConfig) {
        try {
            ByteArrayOutputStream config = new ByteArrayOutputStream();
            loggingConfig.store(config, null);
            LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(config.toByteArray()));
        } catch (IOException e) {
            System.err.println("Logging settings not applied: " + e);
        }
    }
}
