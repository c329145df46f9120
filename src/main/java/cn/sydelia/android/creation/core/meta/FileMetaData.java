/*
 * Base for metadata backed by a file that exists online and in a local cache. The stored fileUrl
 * may be absolute or relative to a subclass-supplied prefix. getRelativeUrl and getAbsoluteFileUrl
 * convert between the two forms, and getLocalFile places the relative form under getLocalFileDir.
 * A separate file timestamp records whether the file has caught up with the metadata's last
 * change.
 */
package cn.sydelia.android.creation.core.meta;

import android.text.TextUtils;

import com.evneren.lib.app.utils.FileUtils;

import java.io.File;

public abstract class FileMetaData extends MetaData {
    private static final long serialVersionUID = -3068165600776373024L;

    /**
     * Cached result of getLocalFile, rebuilt whenever its name stops matching the URL's file name.
     */
    private File localFile;
    // 文件路径（本地、线上）
    protected String fileUrl;

    private long lastFileChangedTime;

    public FileMetaData(String id) {
        super(id);
    }

    public FileMetaData(String id, String title, int width, int height, String fileUrl) {
        super(id, title, width, height);
        setFileUrl(fileUrl);
    }

    public void setFileUrl(String fileUrl) {
        // TextUtils.equals treats two nulls as equal, so invalidate runs only on a real change.
        if (!TextUtils.equals(this.fileUrl, fileUrl)) {
            this.fileUrl = fileUrl;
            invalidate();
        }
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final String getRelativeUrl() {
        // xx/yy/zz
        if (getFileUrl() != null && getFileUrl().toLowerCase().startsWith(getPrefixUrl())) {
            // Returns the lowercased URL with every occurrence of the prefix removed, so prefix P
            // followed by A/B.png yields a/b.png.
            return getFileUrl().toLowerCase().replace(getPrefixUrl(), "");
        }
        return getFileUrl();
    }

    public final String getAbsoluteFileUrl() {
        // http://xxxx/xx/yy/zz
        if (getFileUrl() != null && getFileUrl().toLowerCase().startsWith("http")) return getFileUrl();
        return getPrefixUrl() + getFileUrl();
    }

    public boolean isNeedUpdateFile() {
        // Stays true until invalidateFileChangedTime copies the current last-changed time in, and
        // also while state flag 512 is set.
        return lastFileChangedTime != getLastChangedTime() || hasStateFlag(512);
    }

    public void invalidateFileChangedTime() {
        setLastFileChangedTime(getLastChangedTime());
    }

    public void setLastFileChangedTime(long lastFileChangedTime) {
        this.lastFileChangedTime = lastFileChangedTime;
    }

    @Override
    public void invalidateChangedTime() {
        super.invalidateChangedTime();
        // Zeroing the file timestamp makes isNeedUpdateFile true whenever the new last-changed
        // time is nonzero.
        this.lastFileChangedTime = 0;
    }

    public void copyFrom(FileMetaData copyFrom) {
        super.copyFrom(copyFrom);
        this.fileUrl = copyFrom.fileUrl;
        this.localFile = copyFrom.localFile;
    }

    /**
     * @return 获取线上完整路径的基本路径
     */
    public abstract String getPrefixUrl();

    public abstract File getLocalFileDir();

    /**
     * @return 本地路径
     */
    public final File getLocalFile() {
        // Compares names case-insensitively, so a URL that differs only in case still reuses the
        // cached file.
        if (localFile == null || !localFile.getName().equalsIgnoreCase(FileUtils.getFileName(getFileUrl()))) {
            localFile = FileUtils.createChildFile(getLocalFileDir(), getRelativeUrl());
        }
        return localFile;
    }
}
