package cn.sydelia.lib.photo.selector;

import java.io.File;
import java.io.Serializable;

/**
 * A picked image as the selector hands it back: the file with its name, byte size, pixel size and
 * MIME type.
 */
public class LocalImageInfo implements Serializable {
    public File imageFile;
    public String displayName;
    public long size;
    public int width;
    public int height;
    public String mimeType;
}
