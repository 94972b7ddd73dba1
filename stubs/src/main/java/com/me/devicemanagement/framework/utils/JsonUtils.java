package com.me.devicemanagement.framework.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;

/**
 * Stand-in for the host's JSON utility: reads a JSON object file; null when it cannot be read.
 */
public class JsonUtils {

    public static JSONObject loadJsonFiles(String path) {
        try {
            return new JSONObject(Files.readString(Path.of(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }
}
