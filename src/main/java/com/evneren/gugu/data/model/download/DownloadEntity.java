package com.evneren.gugu.data.model.download;

/**
 * One finished download as DownloadDao stores it: the url hash as id, the file's path relative to
 * the download cache dir, its etag, byte length and when it was recorded.
 */
public class DownloadEntity {
    public String downloadId;
    public String relativePath;
    public String etag;
    public long totalBytes;
    public long createTime;
}
