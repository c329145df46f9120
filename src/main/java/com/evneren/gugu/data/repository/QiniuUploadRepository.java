/*
 * Holds upload state: a buffer that turns a token stream into one checked token, a file-hash
 * lookup, and plain fields for the current upload's key, token, URL and chunk progress. clearToken
 * resets only the key, token and URL.
 */
package com.evneren.gugu.data.repository;

import android.text.TextUtils;

import com.evneren.gugu.data.component.buffer.RequestBuffer;
import com.evneren.gugu.data.component.qiniu.model.UploaderApi;

import base.BaseRepository;

import errors.ApiException;

import io.reactivex.functions.Function;

import com.evneren.gugu.data.model.download.DownloadFileInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class QiniuUploadRepository extends BaseRepository<UploaderApi> {

    public final RequestBuffer<String> tokenBuffer = new RequestBuffer<String>() {
        // Only the first token is used; take(1) ends the source after it, and a null or empty
        // token becomes an error instead of a value.
        @Override
        public Observable<String> createSource(Object... args) {
            // args[0] must be a Observable<String>, or the cast throws ClassCastException.
            return ((Observable<String>) args[0]).take(1).flatMap(new Function<String, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(String token) {
                    return tokenOrError(token);
                }
            });
        }

        // Code "-1" marks a missing token for callers handling ApiException.
        private ObservableSource<String> tokenOrError(String token) {
            if (TextUtils.isEmpty(token)) {
                return Observable.error(new ApiException("-1", "无效的TOKEN"));
            }
            return Observable.just(token);
        }

    };

    public QiniuUploadRepository(UploaderApi api) {
        super(api);
    }

    /**
     * 获取文件 md5 信息
     */
    public Observable<DownloadFileInfo> getFileHash(String key) {
        String url;
        if (key.contains("?")) {
            url = key + "|qhash/md5";
        } else {
            url = key + "?qhash/md5";
        }
        return api.getFileInfo(url).compose(ioScheduler());
    }

    public String key;
    public String uploadToken;
    public String uploadUrl;
    public long totalSize = -1;
    public long chunkOffset = -1;
    public long blockSize = -1;
    public long retryCount = -1;
    public long offset = -1;


    /**
     * totalSize, the offsets, blockSize and retryCount keep their values across this call.
     */
    public void clearToken() {
        key = null;
        uploadToken = null;
        uploadUrl = null;
    }

}
