/*
 * Reads the device's shared media store to build lists of local videos and of images grouped into
 * their folders, handing most results out as RxJava observables whose query work runs on the io
 * scheduler. Video rows come from queryLocalVideos, which leaves rotation at -1 as a marker for an
 * unread file. ensureMetadata then reads missing fields from the file itself, filterVideos applies
 * the caller's VideoFilter and re-sorts by file modification time. The LocalVideoInfo objects are
 * mutated in place by these steps. Image queries build a mime-type selection, optionally narrowed
 * to one bucket, and map the rows to ImageBucket summaries or File lists.
 */
package com.evneren.gugu.data.local.provide;

import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResourceUtils;

import com.evneren.gugu.data.local.utils.MediaQueryBuilder;
import com.evneren.gugu.data.model.media.ImageBucket;
import com.evneren.gugu.data.model.school.LocalVideoInfo;
import com.evneren.gugu.local.media.R;
import com.evneren.lib.core.common.ArrayUtils;
import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.common.FileUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.NumberUtils;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import app.error.ErrorReportDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地媒体数据提供者 （视频、图片）
 */

public class LocalMediaProvider {


    /**
     * Fills mimeType, duration, width, height and rotation of the given video by opening its file
     * with MediaMetadataRetriever. It overwrites whatever the media store row supplied. Errors
     * from setDataSource or from release propagate to the caller; ensureMetadata turns them into a
     * logged, unchanged item.
     */
    public static void readVideoMetadata(LocalVideoInfo localVideo) throws IOException {
        LogUtils.d("extractVideoInfo:" + localVideo);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(localVideo.videoFile.getAbsolutePath());
        localVideo.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        // The retriever reports milliseconds, so integer division gives whole seconds, e.g.
        // "125400" becomes 125.
        localVideo.duration = NumberUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // A missing width or height becomes -1, which still fails the positive-size check in
        // ensureMetadata.
        localVideo.width = NumberUtils.parseIntOrDefault(widthStr, -1);
        localVideo.height = NumberUtils.parseIntOrDefault(heightStr, -1);
        // Writing rotation here also clears the -1 marker set by queryLocalVideos, so a later
        // fillRotation on the same object does nothing.
        localVideo.rotation = NumberUtils.parseIntOrDefault(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0); // 旋转
        } finally {
            // Runs even when a read throws, so the retriever's native resources are freed on every
            // path; release itself is declared to throw IOException, which this method passes on.
            retriever.release();
        }
    }

    /**
     * 从本地媒体库数据库查询本地视频集
     *
     * @param page 可传空
     */
    @NonNull
    public static List<LocalVideoInfo> queryLocalVideos(@Nullable Integer page) {
        // Asks the external video collection for the listed columns, newest DATE_MODIFIED first;
        // the leading space in " DESC" is needed because the builder joins it straight onto the
        // column name.
        List<Map<String, String>> result = MediaQueryBuilder.of(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                .projection(
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.DISPLAY_NAME)
                .orderBy(MediaStore.Video.Media.DATE_MODIFIED)
                .sortDirection(" DESC") // 倒序
                .query()
                .execute();
        // 处理
        final List<LocalVideoInfo> localVideoList = new ArrayList<>();
        // execute returns null when the provider gives no cursor, so both null and no rows end in
        // an empty list rather than null.
        if (!CollectionUtils.isEmpty(result)) {
            LocalVideoInfo localVideoInfo;
            for (Map<String, String> item : result) {
                String id = item.get(MediaStore.Video.Media._ID);
                String filePath = item.get(MediaStore.Video.Media.DATA);
                long duration = NumberUtils.parseLong(item.get(MediaStore.Video.Media.DURATION));
                String mimeType = item.get(MediaStore.Video.Media.MIME_TYPE);
                long fileSize = NumberUtils.parseLong(item.get(MediaStore.Video.Media.SIZE));
                String displayName = item.get(MediaStore.Video.Media.DISPLAY_NAME);
                int widthPixel = NumberUtils.parseIntOrDefault(item.get(MediaStore.Video.Media.WIDTH), 0);
                int heightPixel = NumberUtils.parseIntOrDefault(item.get(MediaStore.Video.Media.HEIGHT), 0);
                // Rows with no path, or whose file no longer exists on disk, are dropped, so every
                // returned item has a real videoFile.
                if (!TextUtils.isEmpty(filePath)) {
                    if (FileUtils.exists(new File(filePath))) {
                        try {
                            localVideoInfo = new LocalVideoInfo();
                            localVideoInfo.localVideoId = id;
                            localVideoInfo.videoFile = new File(filePath);
                            localVideoInfo.mimeType = mimeType;
                            // The store's duration is in milliseconds; floor of a tenth of a
                            // thousandth keeps whole seconds, e.g. 125400 ms gives 125, and 800 ms
                            // gives 0, which later makes ensureMetadata re-read the file.
                            localVideoInfo.duration = (int) Math.floor(duration * 0.001d);
                            localVideoInfo.size = fileSize;
                            // -1 is never a real rotation, so fillRotation uses it to decide
                            // whether the file still has to be read.
                            localVideoInfo.rotation = -1; // 辅助判定是否查过metadata
                            // Missing width or height arrive as 0 here, which ensureMetadata
                            // treats as incomplete and fills from the file.
                            localVideoInfo.width = widthPixel;
                            localVideoInfo.height = heightPixel;
                            localVideoInfo.name = displayName;
                            localVideoList.add(localVideoInfo);
                        } catch (Exception e) {
                            // A failure while building one item is logged and only that row is
                            // skipped.
                            LogUtils.e(e);
                        }
                    }
                }
            }
        }
        return localVideoList;
    }

    /**
     * Orders newest file first by comparing o2 before o1; a file that has vanished reports
     * lastModified 0 and so sorts to the end.
     */
    public static int compareByModified(LocalVideoInfo o1, LocalVideoInfo o2) {
        return Long.compare(o2.videoFile.lastModified(), o1.videoFile.lastModified());
    }

    public static void sortVideosByModified(List<LocalVideoInfo> localVideoInfos) {
        // Sorts the given list in place and returns nothing, so the caller's list object is the
        // one reordered.
        Collections.sort(localVideoInfos, (o1, o2) -> compareByModified(o1, o2));
    }

    /**
     * Caller-supplied test, applied only after ensureMetadata has had a chance to fill the item's
     * metadata.
     */
    public interface VideoFilter {
        boolean test(@NonNull LocalVideoInfo localVideoInfo);
    }

    /**
     * 查询 本地 通过过滤的视频
     */
    public Observable<List<LocalVideoInfo>> queryFilteredVideos(VideoFilter filter) {
        // Emits one list: the dummy 0 moves to an io thread through observeOn, where it is passed
        // as the page argument, and the store query and filtering run there instead of on the
        // subscriber's thread.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .map(page -> queryLocalVideos(page))
                .flatMap(localVideoInfos -> filterVideos(filter, localVideoInfos))
                ;
    }

    /**
     * flatMap over ensureMetadata lets items that need a file read finish on io threads out of
     * their incoming order. The filtered items are collected with toList and then sorted newest
     * first by file time to restore a stable order. An empty input emits an empty list.
     */
    private ObservableSource<List<LocalVideoInfo>> filterVideos(VideoFilter filter, List<LocalVideoInfo> localVideoInfos) {
        return Observable.fromIterable(localVideoInfos)
                .flatMap(this::ensureMetadata)
                .filter(filter::test)
                .toList()
                .toObservable()
                .doOnNext(LocalMediaProvider::sortVideosByModified)
                ;
    }

    /**
     * 确保完整的媒体信息
     */
    public final Observable<LocalVideoInfo> ensureMetadata(LocalVideoInfo localVideoInfo) {
        // Items whose store row already has positive size, a mime type and a positive duration
        // skip the file read entirely.
        if (localVideoInfo.width > 0 && localVideoInfo.height > 0 && !TextUtils.isEmpty(localVideoInfo.mimeType) && localVideoInfo.duration > 0) {
            return Observable.just(localVideoInfo);
        }
        // subscribeOn(io) lets each incomplete item be read on its own io thread. onErrorReturn
        // keeps a file that cannot be read in the stream, with its store values, instead of ending
        // the whole list.
        return Observable.just(localVideoInfo)
                .doOnNext(LocalMediaProvider::readVideoMetadata)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> LocalMediaProvider.onMetadataError(localVideoInfo, e));
    }

    /**
     * 读取元数据失败时保留原视频信息
     */
    public static LocalVideoInfo onMetadataError(LocalVideoInfo localVideoInfo, Throwable e) {
        // Only logs the error; the returned object still holds the store values plus any fields
        // readVideoMetadata set before it threw.
        LogUtils.e(e);
        return localVideoInfo;
    }

    public void fillRotation(@NonNull LocalVideoInfo videoInfo) {
        // Runs on the caller's thread and only when the item still carries the -1 marker, so items
        // that passed through readVideoMetadata are not opened again. A missing rotation value
        // becomes 0.
        if (videoInfo.rotation == -1) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(videoInfo.videoFile.getAbsolutePath());
            videoInfo.rotation = NumberUtils.parseIntOrDefault(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0); // 旋转
            } finally {
            // A release failure is logged and reported rather than thrown, so it never replaces
            // the result or an exception from setDataSource.
            try {
                retriever.release();
            } catch (IOException e) {
                LogUtils.e(e);
                ErrorReportDispatcher.INSTANCE.report(e);
            }
            }
        }
    }

    @NonNull
    public Observable queryImageBuckets(@Nullable final String[] imageMimeTypes) {
        // Emits one list with a synthetic "all pictures" entry first, followed by one ImageBucket
        // per distinct folder display name; the work runs on an io thread after observeOn.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, List<ImageBucket>>() {
                    @Override
                    public List<ImageBucket> apply(@NonNull Integer integer) {
                        String selection = null;
                        List<String> selectionArgs = null;
                        // Builds one OR term per requested type, e.g. two types give "mime_type=?
                        // or mime_type=?" with two arguments in the same order; with no types
                        // selection stays null and every image is queried.
                        if (!ArrayUtils.isEmpty(imageMimeTypes)) {
                            StringBuilder sb = new StringBuilder();
                            selectionArgs = new ArrayList<>();
                            for (String mimeType : imageMimeTypes) {
                                sb.append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=? or ");
                                selectionArgs.add(mimeType);
                            }
                            // Removes the trailing " or " left by the loop, which is exactly four
                            // characters.
                            sb.delete(sb.length() - 4, sb.length());
                            selection = sb.toString();
                        }
                        // 找出所有照片
                        List<Map<String, String>> result = MediaQueryBuilder.of(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                .projection(
                                        MediaStore.Images.Media.DATA,
                                        MediaStore.Images.Media.DATE_MODIFIED,
                                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                )
                                .where(selection, selectionArgs)
                                .orderBy(MediaStore.Images.Media.DATE_MODIFIED)
                                .sortDirection(" DESC") // 倒序
                                .query()
                                .execute();

                        List<ImageBucket> list = new ArrayList<>();
                        // Keyed by bucket display name, so folders in different places that share
                        // a display name are merged into one bucket, and a null name becomes a
                        // single null-keyed bucket.
                        HashMap<String, ImageBucket> mapBucket = new HashMap<>();
                        if (!CollectionUtils.isEmpty(result)) {
                            for (Map<String, String> item : result) {
                                // 找出所有照片所在的文件夹
                                ImageBucket bucket = mapBucket.get(item.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                if (bucket == null) {
                                    bucket = new ImageBucket();
                                    mapBucket.put(item.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME), bucket);
                                }

                                // 文件夹最后一张照片的地址就是这个文件夹的封面
                                bucket.bucketName = item.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                                bucket.displayName = item.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                                bucket.imageCount++;
                                // Every row overwrites the cover, so with rows sorted newest first
                                // the cover ends up as the bucket's oldest image; an empty path
                                // leaves the cover null.
                                String path = item.get(MediaStore.Images.Media.DATA);
                                if (TextUtils.isEmpty(path)) {
                                    bucket.coverImage = null;
                                } else {
                                    bucket.coverImage = new File(path);
                                }
                            }
                        }
                        // Buckets are listed in HashMap iteration order, not by date or name.
                        Set<String> bucketNames = mapBucket.keySet();
                        for (String bucketName : bucketNames) {
                            list.add(mapBucket.get(bucketName));
                        }
                        ImageBucket rootBucket = new ImageBucket();
                        rootBucket.bucketName = null;
                        // bucketName stays null for the root entry, which queryImageFiles treats
                        // as no bucket filter.
                        rootBucket.displayName = ResourceUtils.getString2(R.string.local_media_all_picture);
                        if (list.isEmpty()) {
                            rootBucket.imageCount = 0;
                            rootBucket.coverImage = null;
                        } else {
                            long imageCount = 0;
                            for (ImageBucket item : list) {
                                // The root count is the sum of all bucket counts, e.g. buckets of
                                // 3 and 5 images give 8.
                                imageCount += item.imageCount;
                            }
                            rootBucket.imageCount = imageCount;
                            // The root cover is taken from whichever bucket the HashMap iteration
                            // placed first.
                            rootBucket.coverImage = list.get(0).coverImage;
                        }
                        // Inserted at index 0, so the root entry comes first even when there are
                        // no images, in which case it is the only entry and has count 0.
                        list.add(0, rootBucket);
                        return list;
                    }
                });
    }

    @NonNull
    public Observable queryImageFiles(@Nullable String bucketName, @Nullable final String[] imageMimeTypes) {
        // A page of -1 fails the builder's pageNumber > 0 check, so every matching image is
        // returned in one list.
        return queryImageFilesPage(bucketName, imageMimeTypes, -1, -1);
    }

    @NonNull
    public Observable queryImageFilesPage(@Nullable String bucketName, @Nullable final String[] imageMimeTypes, final int page, final int pageSize) {
        // Emits one list of image files, newest first, for the given bucket and mime types; page
        // is 1-based and, like pageSize, is forwarded to setPage.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull Integer integer) {
                        String selection = null;
                        List<String> selectionArgs = null;
                        if (!ArrayUtils.isEmpty(imageMimeTypes)) {
                            StringBuilder sb = new StringBuilder();
                            selectionArgs = new ArrayList<>();
                            for (String mimeType : imageMimeTypes) {
                                sb.append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=? or ");
                                selectionArgs.add(mimeType);
                            }
                            sb.delete(sb.length() - 4, sb.length());
                            selection = sb.toString();
                        }
                        // An empty bucket name adds no condition, so a null name, as on the root
                        // bucket, lists images from every folder.
                        if (!TextUtils.isEmpty(bucketName)) {
                            if (selectionArgs == null) {
                                selectionArgs = new ArrayList<>();
                            }
                            if (TextUtils.isEmpty(selection)) {
                                selection = " 1=1 "; // 满足接下来语句拼接 "(" + selection + ")" 的语法
                            }
                            // The parentheses keep the OR terms grouped before AND, e.g. one type
                            // gives "(mime_type=?) and bucket_display_name=?" with arguments
                            // [type, bucket]; the bucket argument is appended last to match the
                            // last placeholder.
                            selection = "(" + selection + ") and " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
                            selectionArgs.add(bucketName);
                        }
                        List<Map<String, String>> result = MediaQueryBuilder.of(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                .projection(
                                        MediaStore.Images.Media.DATA,
                                        MediaStore.Images.Media.DATE_MODIFIED
                                )
                                .where(selection, selectionArgs)
                                .orderBy(MediaStore.Images.Media.DATE_MODIFIED)
                                .sortDirection(" DESC") // 倒序
                                .setPage(page, pageSize)
                                .query()
                                .execute();
                        // 所有图片
                        List<File> imageList = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(result)) {
                            for (Map<String, String> item : result) {
                                String path = item.get(MediaStore.Images.Media.DATA);
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                File image = new File(path);
                                // File.length is 0 for a missing file as well as an empty one, so
                                // both are dropped.
                                if (image.length() <= 0) {
                                    continue;
                                }
                                imageList.add(image);
                            }
                        }
                        return imageList;
                    }
                });
    }

}
