package com.evneren.lib.core.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Small file helpers; the File forms take null as "no file". */
public class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.isFile();
    }

    public static long length(File file) {
        return file == null ? 0L : file.length();
    }

    public static long getFileSize(File file) {
        return length(file);
    }

    public static long getFileLength(File file) {
        return length(file);
    }

    /** Deletes file, or a directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean copyFile(String src, String dest) {
        return copyFile(new File(src), new File(dest));
    }

    public static boolean copyFile(File src, File dest) {
        if (!isFileExists(src)) {
            return false;
        }
        mkdirs(dest.getParentFile());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Renames src to dest, copying and deleting when a rename is not possible. With src gone, a dest
     * already in place counts as moved (a second move of one file, as after a shared download).
     */
    public static boolean moveFile(File src, File dest) {
        if (!isFileExists(src)) {
            return isFileExists(dest);
        }
        mkdirs(dest.getParentFile());
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return true;
        }
        return copyFile(src, dest) && src.delete();
    }
}
