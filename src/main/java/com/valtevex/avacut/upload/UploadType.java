/*
 * Upload categories, each carrying the string code that getType returns; allTypes builds a fresh
 * array in declaration order on every call.
 */
package com.valtevex.avacut.upload;

public enum UploadType {
    Image("pic"),
    Video("video"),
    Audio("music"),
    JSON("json"),
    Avatar("avatar");

    private final String type;

    private UploadType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public static final UploadType[] allTypes() {
        return new UploadType[]{Image, Video, Audio, JSON, Avatar};
    }
}
