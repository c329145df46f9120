package com.evneren.lib.core.common;

import java.io.File;
import java.io.IOException;

/** File checks used by the crop flow. */
public class PostFoldedDelegate {
    private PostFoldedDelegate() {
    }

    public static boolean isFileExists(File file) {
        return FileUtils.isFileExists(file);
    }

    /** Makes sure file exists as an (empty if new) file, creating its parent directories. */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            return true;
        }
        FileUtils.mkdirs(file.getParentFile());
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }
}
