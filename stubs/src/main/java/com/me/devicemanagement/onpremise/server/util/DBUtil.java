package com.me.devicemanagement.onpremise.server.util;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInSettings;

/**
 * Stand-in for the host's database settings: the stand-in database's host, port, name and user
 * from its connection settings (never the password).
 */
public class DBUtil {

    public static Map<String, Object> getDBServerProperties() {
        URI uri = URI.create(StandInSettings.get("db.url").substring("jdbc:".length()));
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("host", uri.getHost());
        properties.put("port", uri.getPort());
        properties.put("database_name", StandInSettings.get("db.name"));
        properties.put("user_name", StandInSettings.get("db.user"));
        return properties;
    }

    public static String getActiveDBName() {
        return com.adventnet.sym.server.util.DBUtil.getActiveDBName();
    }
}
