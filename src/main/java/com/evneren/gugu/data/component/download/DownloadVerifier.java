/*
 * Decides whether a downloaded or cached file is intact. verifyDownload first compares the
 * server's ETag with one computed from the file. Only when that check can't be made or fails does
 * it ask the repository for the file's recorded hash and size and compare both. isCacheValid
 * checks an existing download record against the file on disk, synchronously, by ETag and length.
 */
package com.evneren.gugu.data.component.download;

import app.file.CacheConfig;

import android.text.TextUtils;

import com.evneren.gugu.data.model.download.DownloadEntity;
import com.evneren.gugu.data.model.download.DownloadFileInfo;
import com.evneren.lib.core.common.FileUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.security.HashUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.Response;

/**
 * 缓存验证器
 */
class DownloadVerifier {
    private DownloadVerifier() {}

    public static Observable<Boolean> verifyDownload(final String url, final Response response, final File output) {
        // With the cache disabled, every download is accepted without reading the file.
        if (!CacheConfig.INSTANCE.getEnabled()) {
            return Observable.just(true);
        }
        // observeOn moves the hashing and the repository call below onto the io scheduler, off the
        // caller's thread; any error along the way ends the stream with false.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        String remoteEtag = DownloadUtils.parseEtag(response.headers());
                        String etag = DownloadUtils.computeEtag(output);
                        // If either side is empty the ETags can't be compared, so this case falls
                        // through to the hash check just as a mismatch does.
                        if (TextUtils.isEmpty(remoteEtag) || TextUtils.isEmpty(etag)) {
                            LogUtils.w("Etag获取失败 ['" + remoteEtag + "' eq '" + etag + "'] "
                                    + " url: " + url + "  output: " + output.getName());
                            return Observable.just(false);
                        }
                        // The comparison ignores letter case, so the two values may differ in case
                        // and still match.
                        if (!etag.equalsIgnoreCase(remoteEtag)) {
                            LogUtils.w("Etag不匹配['" + remoteEtag + "' eq '" + etag + "'] "
                                    + " url: " + url + "  output: " + output.getName());
                            return Observable.just(false);
                        }
                        return Observable.just(true);
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean valid) throws Exception {
                        if (valid) {
                            return Observable.just(true);
                        }
                        // Runs only when the ETag check gave false; the file then passes only if
                        // both the recorded hash and the recorded size match.
                        return ((Observable<DownloadFileInfo>) CacheConfig.repository.getFileHash(url))
                                .map(new Function<DownloadFileInfo, Boolean>() {
                                    @Override
                                    public Boolean apply(DownloadFileInfo fileInfo) throws Exception {
                                        String hash = fileInfo.hash;
                                        String fileHash = HashUtils.digestFile(output);
                                        // Each mismatch is logged before the result is decided, so
                                        // a failing file reports every differing value.
                                        if (!TextUtils.equals(hash, fileHash)) {
                                            LogUtils.w("MD5不匹配 ['" + hash + "' eq '" + fileHash + "'] "
                                                    + " url: " + url + "  output: " + output.getName());
                                        }
                                        long length = FileUtils.length(output);
                                        if (length != fileInfo.fileSize) {
                                            LogUtils.w("fileSize不匹配 ['" + length + "' eq '" + fileInfo.fileSize + "'] "
                                                    + " url: " + url + "  output: " + output.getName());
                                        }

                                        // Both must hold: a matching hash on a 999-byte file
                                        // against a recorded 1000 bytes still yields false.
                                        return TextUtils.equals(hash, fileHash) && length == fileInfo.fileSize;
                                    }
                                });
                    }
                })
                .onErrorReturnItem(false);

    }

    /**
     * Returns false for a null record or a missing file, then requires the file's computed ETag
     * (in any case) and its length to equal the record's etag and totalBytes.
     */
    public static boolean isCacheValid(DownloadEntity entity, File file) {
        if (entity == null) {
            return false;
        }

        if (!FileUtils.exists(file)) {
            return false;
        }
        String etag = DownloadUtils.computeEtag(file);
        if (!etag.equalsIgnoreCase(entity.etag)) {
            LogUtils.i("缓存文件 Etag不匹配" + "   cache: " + file.getAbsolutePath());
            return false;
        }
        if (file.length() != entity.totalBytes) {
            LogUtils.i("缓存文件 Length不匹配" + "   cache: " + file.getAbsolutePath());
            return false;
        }

        return true;
    }
}
