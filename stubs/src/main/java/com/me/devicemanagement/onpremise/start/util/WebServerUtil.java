package com.me.devicemanagement.onpremise.start.util;

import java.util.Properties;

import standin.StandInSettings;

/**
 * Stand-in for the host's web server settings: store.loc, swrepository.loc and webserver.name
 * from the stand-in settings.
 */
public class WebServerUtil {

    public static Properties getWebServerSettings() {
        Properties settings = new Properties();
        for (String key : new String[]{"store.loc", "swrepository.loc"}) {
            settings.setProperty(key, StandInSettings.get(key));
        }
        return settings;
    }

    public static String getWebServerName() {
        return StandInSettings.get("webserver.name");
    }
}
