package com.me.devicemanagement.framework.server.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import standin.StandInSettings;

/**
 * Stand-in for the host's upload client: posts the form fields and files as one
 * multipart/form-data request to {@code <creator.url>/<zcOwnerName>/<appLinkName>/form/<formLinkName>},
 * where creator.url is a stand-in setting that points at this machine.
 */
public class CreatorUtil {

    private Map<String, Object> formFields;
    private Map<String, Map<String, Object>> files;

    public void setMultipartFormData(Map<String, Object> formFields, Map<String, Map<String, Object>> files) {
        this.formFields = formFields;
        this.files = files;
    }

    /** True only when the service answers with a 2xx status; mode 2 is the multipart post. */
    public boolean creatorDataPost(Map<String, String> target, int mode) throws IOException {
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> field : formFields.entrySet()) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n");
        }
        for (Map.Entry<String, Map<String, Object>> file : files.entrySet()) {
            String fileName = new File((String) file.getValue().get("file_path")).getName();
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + file.getValue().get("file_data") + "\r\n");
        }
        write(body, "--" + boundary + "--\r\n");
        URL url = new URL(StandInSettings.get("creator.url") + "/" + target.get("zcOwnerName") + "/" + target.get("appLinkName") + "/form/" + target.get("formLinkName"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        return status >= 200 && status < 300;
    }

    private static void write(ByteArrayOutputStream body, String text) {
        body.writeBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
