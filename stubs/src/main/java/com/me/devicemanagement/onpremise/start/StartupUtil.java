package com.me.devicemanagement.onpremise.start;

/**
 * Stand-in for the host's startup utility: the product runs on this JVM, so it is 64-bit when the
 * JVM is.
 */
public class StartupUtil {

    public static boolean isDCProduct64bit() {
        return System.getProperty("os.arch").contains("64");
    }
}
