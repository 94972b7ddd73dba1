package com.me.devicemanagement.framework.server.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * Stand-in for the host's checksum service: the MD5 of a file as hex.
 */
public class ChecksumProvider {

    private static ChecksumProvider checksumProvider = null;

    public static ChecksumProvider getInstance() {
        if (checksumProvider == null) {
            checksumProvider = new ChecksumProvider();
        }
        return checksumProvider;
    }

    public String GetMD5HashFromFile(String filePath) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Path.of(filePath))));
    }
}
