package com.evneren.lib.core.filetype;

/** Image file types told apart by their first bytes. */
public enum FileType {
    JPG,
    PNG,
    GIF,
    Unknown
}
