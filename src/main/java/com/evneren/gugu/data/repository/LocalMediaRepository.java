/*
 * Exposes a LocalMediaProvider as RxJava streams: folder and file queries pass straight through, a
 * paging call normalises its limit first, and importVideo refreshes a video on the io scheduler.
 */
package com.evneren.gugu.data.repository;

import com.evneren.gugu.data.local.provide.LocalMediaProvider;
import com.evneren.gugu.data.model.media.ImageBucket;
import com.evneren.gugu.data.model.school.LocalVideoInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LocalMediaRepository {

    /** The one repository the pickers share. */
    public static final LocalMediaRepository INSTANCE = new LocalMediaRepository(new LocalMediaProvider());

    public final LocalMediaProvider provider;

    public LocalMediaRepository(LocalMediaProvider provider) {
        this.provider = provider;
    }

    /**
     * Passes the projection unchanged to the provider's image bucket query.
     */
    public Observable<java.util.List<ImageBucket>> loadAudios(String[] projection) {
        return provider.queryImageBuckets(projection);
    }


    public Observable loadAudiosByName(String name, String[] projection) {
        return provider.queryImageFiles(name, projection);
    }

    /**
     * An offset of zero or below always uses limit 30 whatever limit is; later pages turn a limit
     * of zero or below into 1. So limit 20 at offset 0 queries 30, at offset 40 queries 20, and
     * limit 0 at offset 40 queries 1.
     */
    public Observable<java.util.List<java.io.File>> loadAudioPage(String selection, String[] projection, int limit, int offset) {
        int effectiveLimit;
        if (offset <= 0) {
            effectiveLimit = 30;
        } else if (limit <= 0) {
            effectiveLimit = 1;
        } else {
            effectiveLimit = limit;
        }
        return provider.queryImageFilesPage(selection, projection, effectiveLimit, offset);
    }

    /**
     * 获取手机视频
     */
    public Observable<java.util.List<LocalVideoInfo>> queryVideos(LocalMediaProvider.VideoFilter videoFilter) {
        return  provider.queryFilteredVideos(videoFilter);
    }

    /**
     * 重新获取导入视频的信息
     */
    public Observable<LocalVideoInfo> importVideo(LocalVideoInfo video) {
        // fillRotation receives the video on an io thread and the same instance is emitted, so
        // refreshed data must be set on that object.
        return Observable.just(video)
                .doOnNext(provider::fillRotation)
                .subscribeOn(Schedulers.io());
    }
}
