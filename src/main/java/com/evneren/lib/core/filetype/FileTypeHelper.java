package com.evneren.lib.core.filetype;

import java.io.File;

public class FileTypeHelper {
    private FileTypeHelper() {
    }

    public static FileType getFileType(File file) {
        return FileTypeUtils.getFileType(file);
    }
}
