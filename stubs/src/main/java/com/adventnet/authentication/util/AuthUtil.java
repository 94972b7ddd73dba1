package com.adventnet.authentication.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * Stand-in for the host's password hashing: the hex digest, with the named MessageDigest
 * algorithm, of the password followed by its salt. AaaPassword.PASSWORD holds the same form.
 */
public class AuthUtil {

    public static String getEncryptedPassword(String password, String salt, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            return HexFormat.of().formatHex(digest.digest((password + salt).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
