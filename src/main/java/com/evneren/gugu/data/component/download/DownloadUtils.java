/*
 * Helpers for the download code: they hash URLs, compute and parse ETags, and read range and
 * length headers from Retrofit responses. They also map files to and from paths under the
 * configured cache directory and move files while holding a shared semaphore permit. The semaphore
 * is the only state kept, and several helpers return an empty string or -1 where a value is
 * missing.
 */
package com.evneren.gugu.data.component.download;

import android.text.TextUtils;

import app.file.CacheConfig;

import com.evneren.lib.core.common.FileUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.NumberUtils;
import com.evneren.lib.core.security.HashUtils;
import com.qiniu.android.utils.Etag;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadUtils {
    /**
     * Allows at most 300 moves through moveFileLimited at once; further callers block until a
     * permit frees.
     */
    public final static Semaphore downloadSemaphore = new Semaphore(20 * 15);
    private DownloadUtils() {}

    public static String hashOf(String url) {
        String hash = HashUtils.digest(url);
        if (TextUtils.isEmpty(hash)) {
            hash = "";
        }
        return hash;
    }

    public static boolean moveFileLimited(File source, File dish) {
        boolean isAcquired = true;
        try {
            downloadSemaphore.acquire();
        } catch (Exception e) {
            isAcquired = false;
        }
        // If the wait is interrupted, the move still runs, and no permit is released afterwards
        // because none was taken.
        boolean result = FileUtils.moveFile(source, dish);
        if (isAcquired) {
            try {
                downloadSemaphore.release();
            } catch (Exception e) {
                /* ignore */
            }
        }
        return result;
    }

    public static String computeEtag(File file) {
        if (!FileUtils.exists(file)) {
            return "";
        }
        String etag = "";
        try {
            etag = Etag.file(file);
            if (TextUtils.isEmpty(etag)) {
                etag = "";
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return etag;
    }

    public static File getDownloadFile(String relativePath) {
        return new File(CacheConfig.INSTANCE.getCachePath(), relativePath);
    }

    public static String getRelativePath(File file) {
        // Strips the cache directory prefix: with cache path /c, the file /c/a/b.zip gives
        // /a/b.zip, which getDownloadFile joins back to /c/a/b.zip.
        return file.getAbsolutePath().replace(CacheConfig.INSTANCE.getCachePath(), "");
    }

    public static boolean supportsRange(Response response) {
        Headers headers = response.headers();
        if (headers == null || headers.size() == 0) {
            return false;
        }
        String acceptRanges = headers.get("Accept-Ranges");
        if (TextUtils.isEmpty(acceptRanges)) {
            // Falls back to Content-Range, so a header of bytes 0-99/500 counts as range support,
            // while Accept-Ranges none does not.
            acceptRanges = headers.get("Content-Range");
        }
        return acceptRanges != null && acceptRanges.contains("bytes");
    }


    public static String parseEtag(Headers headers) {
        String remoteEtag = "";
        if (headers != null && headers.size() != 0) {
            remoteEtag = headers.get("ETag");
            // Removes the surrounding quotes and then a trailing .gz, so a quoted abc.gz becomes
            // abc; unquoted values, and values of two characters or fewer, are kept as they are.
            if (!TextUtils.isEmpty(remoteEtag) && remoteEtag.length() > 2 && remoteEtag.startsWith("\"") && remoteEtag.endsWith("\"")) {
                remoteEtag = remoteEtag.substring(1, remoteEtag.length() - 1);
                if (remoteEtag.endsWith(".gz")) {
                    remoteEtag = remoteEtag.substring(0, remoteEtag.length() - 3);
                }
            }
            // An absent ETag header reads as null and becomes the empty string here.
            if (remoteEtag == null) {
                remoteEtag = "";
            }
        }
        return remoteEtag;
    }

    public static String rangeHeader(long rangeStart) {
        // A start of 1024 gives bytes=1024-, which is open to the end; zero or less gives an empty
        // string.
        if (rangeStart > 0) {
            return "bytes=" + rangeStart + "-";
        }
        return "";
    }

    public static long getContentLength(Response response) {
        // For a partial answer, the total size is the part after the slash: bytes 100-199/1000
        // gives 1000.
        if (supportsRange(response) && !TextUtils.isEmpty(response.headers().get("Content-Range"))) {
            Headers headers = response.headers();
            if (headers == null || headers.size() == 0) {
                return -1;
            }
            String contentRange = headers.get("Content-Range");
            if (contentRange != null && contentRange.contains("bytes")) {
                try {
                    // A value with no slash throws an index error, which is logged and yields -1.
                    contentRange = contentRange.split("/")[1];
                    return NumberUtils.parseLong(contentRange, -1);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            return -1;
        }
        // Without range support or a Content-Range header (a full answer), the body's own length
        // is used, or -1 with no body.
        ResponseBody body = (ResponseBody) response.body();
        return body != null ? body.contentLength() : -1;
    }

    public static boolean isCompleteFile(File file) {
        // Only checks that the file exists and is non-empty, not its size against an expected
        // length.
        return FileUtils.exists(file) && FileUtils.length(file) > 0;
    }
}
