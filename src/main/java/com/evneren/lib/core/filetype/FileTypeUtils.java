package com.evneren.lib.core.filetype;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells a file's type from its header bytes (not its name). */
public class FileTypeUtils {
    private FileTypeUtils() {
    }

    public static FileType getFileType(File file) {
        if (file == null || !file.isFile()) {
            return FileType.Unknown;
        }
        byte[] head = new byte[8];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (IOException e) {
            return FileType.Unknown;
        }
        if (n >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return FileType.JPG;
        }
        if (n >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return FileType.PNG;
        }
        if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return FileType.GIF;
        }
        return FileType.Unknown;
    }

    public static FileType getFileType(String path) {
        return path == null ? FileType.Unknown : getFileType(new File(path));
    }
}
