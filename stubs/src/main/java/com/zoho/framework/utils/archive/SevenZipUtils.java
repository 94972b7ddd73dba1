package com.zoho.framework.utils.archive;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the host's 7-Zip wrapper: zips the folder with a password using the executable
 * named by tools.7zip.win.path when that file exists, else 7za from the PATH, and returns its exit
 * code.
 */
public class SevenZipUtils {

    public static int zip(File zipFile, File folder, String password) throws IOException, InterruptedException {
        String sevenZip = System.getProperty("tools.7zip.win.path");
        if (sevenZip == null || !new File(sevenZip).isFile()) {
            sevenZip = "7za";
        }
        Process process = new ProcessBuilder(sevenZip, "a", "-tzip", "-p" + password, zipFile.getAbsolutePath(), folder.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        return process.waitFor();
    }
}
