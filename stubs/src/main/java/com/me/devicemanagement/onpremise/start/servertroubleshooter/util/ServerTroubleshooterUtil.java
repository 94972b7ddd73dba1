package com.me.devicemanagement.onpremise.start.servertroubleshooter.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the host's troubleshooter utility: one key of a properties file, null when the
 * file cannot be read.
 */
public class ServerTroubleshooterUtil {

    public static String getPropertyValueFromFile(String propsFile, String key) {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(propsFile)) {
            props.load(in);
        } catch (IOException e) {
            return null;
        }
        return props.getProperty(key);
    }
}
