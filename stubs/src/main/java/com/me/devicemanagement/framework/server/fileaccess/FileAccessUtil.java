package com.me.devicemanagement.framework.server.fileaccess;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the host's file access service: reads a JSON array file with json-simple.
 */
public class FileAccessUtil {

    public static JSONArray secureReadJSONArray(File file) throws Exception {
        try (Reader reader = new FileReader(file)) {
            return (JSONArray) new JSONParser().parse(reader);
        }
    }
}
