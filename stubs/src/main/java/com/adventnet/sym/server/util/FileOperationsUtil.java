package com.adventnet.sym.server.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the host's file utility: files ordered by last-modified time, newest first.
 */
public class FileOperationsUtil {

    private static FileOperationsUtil fileOperationsUtil = null;

    public static FileOperationsUtil getInstance() {
        if (fileOperationsUtil == null) {
            fileOperationsUtil = new FileOperationsUtil();
        }
        return fileOperationsUtil;
    }

    public File[] sortFilesWithLastModifiedTime(File[] files) {
        File[] sorted = files.clone();
        Arrays.sort(sorted, Comparator.comparingLong(File::lastModified).reversed());
        return sorted;
    }
}
