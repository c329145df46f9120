package com.evneren.gugu.data.model.download;

import com.google.gson.annotations.SerializedName;

/**
 * A stored file's md5 hash and byte size, as answered to a "?qhash/md5" query on the file's url.
 */
public class DownloadFileInfo {
    public String hash;
    @SerializedName("fsize")
    public long fileSize;
}
