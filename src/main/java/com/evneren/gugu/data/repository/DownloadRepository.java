/*
 * Downloads remote files to local files through a DownloadManager, reporting progress as
 * fractions. The manager gets a Downloader that names a cache file per URI and issues a full or
 * ranged request on the io scheduler; downloadWithProgress wraps its Double stream, and download
 * keeps only the final emission.
 */
package com.evneren.gugu.data.repository;

import android.text.TextUtils;

import com.evneren.gugu.data.component.download.DownloadManager;
import com.evneren.gugu.data.component.download.DownloadUtils;
import com.evneren.gugu.data.model.download.DownloadProgress;
import com.evneren.lib.core.security.SecurityUtils;

import base.BaseRepository;

import download.DownloadApi;


import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

public class DownloadRepository extends BaseRepository<DownloadApi> {

    public final DownloadManager downloader = new DownloadManager(new DownloadManager.Downloader() {
        // The cache name is a digest of the uri under download/, so one uri always maps to the
        // same .cache file whatever characters it holds.
        @Override public File getCacheFile(String uri) {
            return DownloadUtils.getDownloadFile("download/" + SecurityUtils.digest(uri) + ".cache");
        }

        @Override public Observable download(String uri, String range) {
            final Observable response;
            // A null or empty range asks for the whole file; any other value requests only that
            // range.
            if (TextUtils.isEmpty(range)) {
                response = api.download(uri);
            } else {
                response = api.downloadRange(uri, range);
            }
            return response.compose(ioScheduler());
        }
    });

    public DownloadRepository(DownloadApi api) {
        super(api);
    }

    public Observable<DownloadProgress> downloadWithProgress(String uri, File output) {
        // Bad input fails through the stream rather than by throwing, so callers see it in
        // onError.
        if (TextUtils.isEmpty(uri) || output == null) {
            return Observable.error(new NullPointerException("Empty url"));
        }
        return downloader.download(uri, output)
                .map(new Function<Double, DownloadProgress>() {
                    // One progress object per call is mutated for every emission, so a subscriber
                    // that keeps an earlier reference sees later percents.
                    public final DownloadProgress progress = new DownloadProgress(output);

                    @Override public DownloadProgress apply(Double progressValue) {
                        progress.percent = progressValue;
                        return progress;
                    }
                });
    }

    public Observable<File> download(String uri, File output) {
        // Only a percent exactly equal to 1.0 lets the file through; a stream ending below 1.0
        // emits nothing.
        return downloadWithProgress(uri, output)
                .filter(progress -> progress.percent == 1.0)
                .map(progress -> progress.output);
    }

    public Observable getFileHash(String key) {
        // A key without "?" gets "?qhash/md5"; one with a query gets "|qhash/md5" chained on.
        String url;
        if (key.contains("?")) {
            url = key + "|qhash/md5";
        } else {
            url = key + "?qhash/md5";
        }
        return api.getFileInfo(url).compose(ioScheduler());
    }
}
