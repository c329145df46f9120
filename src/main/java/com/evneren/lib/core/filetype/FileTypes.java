package com.evneren.lib.core.filetype;

import java.io.File;

public class FileTypes {
    private FileTypes() {
    }

    public static FileType getType(File file) {
        return FileTypeUtils.getFileType(file);
    }
}
