package com.adventnet.sym.server.inventory;

/**
 * Stand-in for the host's inventory file-scan service: byte to gigabyte conversion.
 */
public class InvFileScanUtil {

    private static InvFileScanUtil invFileScanUtil = null;

    public static InvFileScanUtil getInstance() {
        if (invFileScanUtil == null) {
            invFileScanUtil = new InvFileScanUtil();
        }
        return invFileScanUtil;
    }

    public float convertBytesToGB(long bytes) {
        return bytes / (1024f * 1024f * 1024f);
    }
}
