package com.evneren.lib.core.common;

import java.io.File;

public class FileInfoUtils {
    private FileInfoUtils() {
    }

    public static long getFileSize(File file) {
        return FileUtils.getFileSize(file);
    }

    public static boolean isFileExists(File file) {
        return FileUtils.isFileExists(file);
    }
}
