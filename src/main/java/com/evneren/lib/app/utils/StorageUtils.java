/*
 * Reports whether primary external storage is mounted and has more than 1 MiB free, computing free
 * space from the StatFs available block count times the block size.
 */
package com.evneren.lib.app.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        boolean available = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long availableSize = (availableBlocks * blockSize) / 1024 / 1024;
            // Integer division truncates, so 1.9 MiB free becomes 1 and fails the > 1 test; in
            // effect at least 2 MiB must be free.
            available = availableSize > 1;
        }
        return available;
    }

}
