/*
 * Drives the post publishing screen with RxJava subjects: the init block starts a category stream
 * and a post-list stream, and publish runs a one-shot chain that validates the description,
 * uploads video and cover, compresses and uploads images, then creates the post. Outcomes are
 * emitted on statusSubject, categoryListSubject and postListSubject, and sent to other screens
 * through EventBus. selectedCategory and the mutable PublishVideoInfo and PublishImageInfo objects
 * are shared state: upload steps write URLs, files and sizes into them, and createPostRequest
 * reads them afterwards, so the chain's step order matters. The tag is read from SavedStateHandle
 * under extra_tag.
 */
package com.valtevex.avacut.square.post.publish

import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import cn.sydelia.lib.luban.LubanCompressor
import com.valtevex.avacut.common.utils.TextFilterInfo
import com.valtevex.avacut.common.utils.TextFilterManager
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostCategory
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.filter.PostFilterCache
import com.valtevex.avacut.square.post.publish.data.PublishImageInfo
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import com.valtevex.avacut.upload.UploadManager2
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.ImageUtils
import com.evneren.lib.core.common.LogUtils
import app.category.CategoryHolder
import errors.ApiException
import exception.BillingErrorInfo
import exception.ResourceException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import json.toJson
import naming.NameGenerator
import org.greenrobot.eventbus.EventBus
import app.error.ErrorReportDispatcher
import repository.PostRepository
import app.upload2.UploadInfo
import java.io.File

class PublishViewModel(private val savedState: SavedStateHandle) : SubjectViewModel() {

    companion object {
        private const val MAX_DESC_LENGTH = 8
    }

    /**
     * ViewModel 状态
     */
    private val statusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()
    /**
     * A PublishSubject does not replay, so only observers subscribed before publish emits will see
     * Loading, Success or Failure.
     */
    fun getStatusObservable(): Observable<PageRequestStatus> = statusSubject

    /**
     * Repository
     */
    private val postRepository: PostRepository = ApiProvider.getApi(PostRepository::class.java)

    /**
     * 分类列表
     */
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    private val loadSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * A BehaviorSubject keeps the last category list, so late subscribers still get it and
     * selectCategory can read it through value.
     */
    private val categoryListSubject: BehaviorSubject<List<PostCategory>> = BehaviorSubject.create()
    private val postListSubject: PublishSubject<Pair<List<Any>, Boolean>> = PublishSubject.create()

    /**
     * Tag 相关
     */
    private val tagSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * 分类选择状态
     */
    private var selectedCategory: PostCategory? = null

    /**
     * 上传相关
     */
    private val videoInfoSubject: PublishSubject<PublishVideoInfo> = PublishSubject.create()

    private val uploadStatusSubject: PublishSubject<PageRequestStatus> = PublishSubject.create()

    fun getUploadStatusSubject(): PublishSubject<PageRequestStatus> = uploadStatusSubject

    /**
     * Each startWith makes its stream run once at construction without an outside trigger, and
     * switchMap drops a fetch still in flight when a new trigger arrives.
     */
    init {
        // 分类列表数据流：刷新 → 加载分类 → 分发结果
        refreshSubject
            .startWith(Unit)
            .switchMap { fetchCategories(this, it) }
            .compose(untilCleared())
            .subscribe()

        // 帖子列表数据流：加载 → 获取帖子列表 → 分发结果
        loadSubject
            .startWith(false)
            .observeOn(Schedulers.io())
            .switchMap { fetchPostList(this, it) }
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Checked in order, with the first match winning: a non-empty videoId gives 1; otherwise a
     * null videoInfo gives 3, an empty videoInfo.videoId gives 2, and anything else gives 4.
     */
    fun getPublishErrorCode(videoId: String?, videoInfo: PublishVideoInfo?): Int {
        return when {
            !videoId.isNullOrEmpty() -> 1
            videoInfo == null -> 3
            videoInfo.videoId.isNullOrEmpty() -> 2
            else -> 4
        }
    }

    /**
     * 获取分类列表及选中项下标的 Observable
     */
    fun observeSelectedCategories(): Observable<Pair<List<PostCategory>, Int>> =
        categoryListSubject.map { withSelectedIndex(it) }

    /**
     * 获取当前选中的分类
     */
    fun getSelectedCategory(): PostCategory? = selectedCategory

    /**
     * 获取 Tag Subject
     */
    fun getTagSubject(): PublishSubject<String> = tagSubject

    private fun withSelectedIndex(categories: List<PostCategory>): Pair<List<PostCategory>, Int> {
        // The index is -1 when no category is marked selected, for example before any selection or
        // after a refresh in which none matched.
        val index = categories.indexOfFirst { it.selected }
        return Pair(categories, index)
    }

    /**
     * When the filter result does not pass, checkDescIllegal throws inside doOnNext, which turns
     * the stream into an error carrying ResourceException.
     */
    fun validateDescription(desc: String?): Observable<TextFilterInfo> =
        TextFilterManager.filterText(DisplayUtils.nullToEmpty(desc), MAX_DESC_LENGTH)
            .doOnNext { filter -> checkDescIllegal(filter) }

    fun buildDescription(desc: String?, tagName: String?): Observable<TextFilterInfo> {
        val cleanTag = stripHashPrefix(tagName)
        // The cleaned tag is added after one space, so desc "hi" with tag "#fun" and no saved tag
        // gives "hi fun". When a saved tag exists, cleanTag is empty and desc is kept unchanged.
        val finalDesc = if (!cleanTag.isNullOrEmpty()) "$desc $cleanTag" else desc
        return validateDescription(finalDesc)
    }

    /**
     * 去除标签名首位的 # 号；已带 Tag 时返回空串
     */
    fun stripHashPrefix(tagName: String?): String? {
        // The "#" is only removed when no tag was passed in through saved state; with a saved tag
        // the result is always "".
        if (getTag() == null) {
            if (tagName == null || !tagName.startsWith("#")) {
                return tagName
            }
            // A lone "#" skips this branch and falls through to "", while "#abc" gives "abc".
            if (tagName.length > 1) {
                return tagName.substring(1)
            }
        }
        return ""
    }

    /**
     * 发送 Tag 信息到 Subject
     */
    fun emitTag(tagName: String) {
        tagSubject.onNext(DisplayUtils.nullToEmpty(tagName))
    }

    /**
     * 从 SavedStateHandle 获取 Tag
     */
    fun getTag(): PostTag? = savedState.get<PostTag>("extra_tag")

    /**
     * 校验描述是否合法
     */
    private fun checkDescIllegal(filterInfo: TextFilterInfo) {
        if (!filterInfo.pass) {
            throw ResourceException(R.string.publish_post_desc_illegal)
        }
    }

    /**
     * 选中分类
     */
    fun selectCategory(category: PostCategory) {
        // The argument is marked selected even when no list has loaded yet, so a later
        // onCategoriesLoaded can match it by zoneId.
        this.selectedCategory = category
        // 更新 Model 的选中状态
        category.selected = true
        val categories = categoryListSubject.value
        if (categories != null) {
            // 更新所有分类的选中状态
            for (cat in categories) {
                // Selection is matched by zoneId rather than by identity, so the list's own
                // instance and the argument may differ. Every other category is cleared, which
                // leaves at most one zoneId selected.
                cat.selected = cat.zoneId == category.zoneId
                if (cat.selected) {
                    this.selectedCategory = category
                }
            }
            // The same list is pushed again so that observeSelectedCategories recomputes the
            // selected index.
            categoryListSubject.onNext(categories)
        }
    }

    /**
     * 发布帖子
     * 内部 Rx 链式操作：校验描述 → 上传视频 → 压缩并上传图片 → 创建帖子 → 更新状态/发送事件
     */
    fun publish(
        videoId: String?,
        videoInfo: PublishVideoInfo?,
        images: List<PublishImageInfo>?,
        topics: List<PostMentionUser>?,
        desc: String?
    ) {
        val category = selectedCategory
        // Both guards report Failure synchronously and return before Loading is emitted, so no
        // upload starts.
        if (category == null) {
            statusSubject.onNext(
                PageRequestStatus.Failure(
                    "category", ResourceException(R.string.square_toast_publish_no_category)
                )
            )
            return
        }
        // Zone "1" requires at least one image; a null or empty list is refused.
        if (category.zoneId == "1" && (images == null || images.isEmpty())) {
            statusSubject.onNext(
                PageRequestStatus.Failure(
                    error = ResourceException(R.string.square_toast_publish_oc_no_image)
                ),
            )
            return
        }
        statusSubject.onNext(PageRequestStatus.Loading())
        // Each flatMap starts only after the previous step emits, so createPostRequest sees the
        // URLs and compressed files written by uploadVideo and compressImages. An error thrown at
        // any step skips the rest and reaches doOnError.
        Observable.just(Unit)
            .observeOn(Schedulers.io())
            .flatMap { _ ->
                buildDescription(videoId, desc)
            }
            .flatMap { _ -> uploadVideo(videoInfo) }
            .flatMap { _ -> compressImages(images) }
            .flatMap { _ -> createPostRequest(images, videoInfo, videoId, topics, desc) }
            .doOnNext { postId -> onPublishSuccess(this, postId) }
            .doOnError { error -> onPublishError(this, error) }
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * 组装参数并创建帖子
     */
    private fun createPostRequest(
        images: List<PublishImageInfo>?,
        videoInfo: PublishVideoInfo?,
        videoId: String?,
        topics: List<PostMentionUser>?,
        desc: String?
    ): Observable<String> {
        // img is null for a null or empty list, otherwise a JSON array of path, height and width.
        // Those sizes are the ones already overwritten in place by applyCompressedFile.
        val img = images?.map { ImageInfo2(it.path, it.height, it.width) }?.takeIf { it.isNotEmpty() }?.toJson()
        // The uploaded URL is sent only when videoInfo.videoId is empty, which is the case where
        // uploadVideo actually ran. When a videoId exists, video is null.
        val video = if (videoInfo?.videoId.isNullOrEmpty()) videoInfo?.videoUrl else null
        val videoFile = videoInfo?.videoFilePath?.let { File(it) }
        // hasAudioTrack returns 1 or 0, or null with no file or on an extraction error; null is
        // sent as 0.
        val hasMusic = hasAudioTrack(videoFile) ?: 0
        val imgTags = topics?.toJson()

        // With a saved tag this returns "", so the post description goes out empty in that case.
        val videoDesc = stripHashPrefix(desc)

        return postRepository.createPost(
            videoId,
            video,
            img,
            videoInfo?.videoId,
            videoInfo?.height,
            videoInfo?.width,
            getPublishErrorCode(img, videoInfo),
            videoInfo?.cover,
            hasMusic,
            getTag()?.tagId,
            videoDesc,
            selectedCategory?.categoryId,
            imgTags,
        )
    }

    /**
     * 检测视频文件中是否包含音轨
     */
    private fun hasAudioTrack(videoFile: File?): Int? {
        if (videoFile == null) return null
        val extractor = MediaExtractor()
        // The finally block releases the extractor on every exit, including the early return 1
        // from inside the loop.
        return try {
            extractor.setDataSource(videoFile.path)
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME).orEmpty()
                // The first track whose MIME starts with "audio/" decides the result; a missing
                // MIME becomes "" and counts as no audio.
                if (mime.startsWith("audio/")) {
                    LogUtils.d("has audio in video file")
                    return 1
                }
            }
            LogUtils.d("no audio in video file")
            0
        } catch (e: Exception) {
            LogUtils.e(e)
            null
        } finally {
            extractor.release()
        }
    }

    /**
     * 发布成功后的事件分发
     */
    private fun onPublishSuccess(viewModel: PublishViewModel, postId: String) {
        // Success is emitted first, then PostRepository.onPostPublished is called, then the
        // EventBus posts go out; both events read selectedCategory at that moment.
        viewModel.statusSubject.onNext(PageRequestStatus.Success())
        PostRepository.onPostPublished()
        viewModel.postPublishedEvent(postId)
        viewModel.postCategoryEvent()
    }

    /**
     * 发布失败后的错误处理
     */
    private fun onPublishError(viewModel: PublishViewModel, error: Throwable) {
        LogUtils.e(error)
        // The original error is logged and reported before any mapping, so reports keep the real
        // cause.
        ErrorReportDispatcher.report(error)
        // BillingErrorInfo and ApiException are passed through unchanged so their own messages
        // reach the UI. Any other error becomes the generic square_post_failed resource.
        val resError: Throwable = if (error is BillingErrorInfo || error is ApiException) {
            error
        } else {
            ResourceException(R.string.square_post_failed)
        }
        viewModel.statusSubject.onNext(PageRequestStatus.Failure(error = resError))
    }

    /**
     * 发送发布成功事件
     */
    private fun postPublishedEvent(postId: String) {
        val post = PostInfo(
            postId = postId,
            categoryInfo = selectedCategory
        )
        EventBus.getDefault().post(PostHolder(post))
    }


    /**
     * 发送分类更新事件
     */
    private fun postCategoryEvent() {
        // A null selectedCategory or zoneId is passed through nullToEmpty before it goes into
        // CategoryHolder.
        EventBus.getDefault().post(CategoryHolder(DisplayUtils.nullToEmpty(selectedCategory?.zoneId)))
    }


    /**
     * 触发帖子列表重新加载
     */
    fun setFromCreateWork(sendToPage: Boolean) {
        // The flag travels with the resulting list, so whoever consumes postListSubject can tell a
        // reload triggered here from the initial load, which uses false.
        loadSubject.onNext(sendToPage)
    }

    private fun compressImages(images: List<PublishImageInfo>?): Observable<out Any> {
        // A null or empty list returns at once, before the compress dir is created.
        if (images.isNullOrEmpty()) return Observable.just(Unit)
        val compressDir = FileUtils.getBaseCacheDir().absolutePath + "/compress"
        // The compress directory is created before any compression writes into it, and
        // deleteTempDir removes it once every upload has finished.
        FileUtils.getDir(compressDir)
        // Images whose file is null are dropped before compressImage, which dereferences file with
        // !!. Because flatMap may interleave, the uploads can finish in any order.
        return Observable.fromIterable(images)
            .filter { hasImageFile(it) }
            .flatMap { compressImage(compressDir, it) }
            .flatMap { uploadImage(it) }
            .toList()
            .toObservable()
            .doOnNext { deleteTempDir(compressDir, it) }
    }

    private fun hasImageFile(it: PublishImageInfo) = null != it.file

    private fun compressImage(compressDir: String, imageInfo: PublishImageInfo): Observable<PublishImageInfo> {
        val file = imageInfo.file!!
        return LubanCompressor.compressToDirObservable(file, false, false, 0, compressDir)
            .map { compressedFile -> applyCompressedFile(imageInfo, compressedFile) }
    }

    private fun applyCompressedFile(imageInfo: PublishImageInfo, compressedFile: File): PublishImageInfo {
        // The compressed file and its measured size overwrite the caller's object, which is the
        // same instance later read by createPostRequest.
        imageInfo.file = compressedFile
        val imageSize = ImageUtils.getImageSize(compressedFile)
        imageInfo.width = imageSize.width
        imageInfo.height = imageSize.height
        return imageInfo
    }

    private fun uploadImage(it: PublishImageInfo): Observable<UploadInfo> {
        val file = it.file!!
        // The filter keeps only emissions with progress at least 1.0, so intermediate progress
        // updates never reach toList.
        return UploadManager2.uploadImage(file, it.generatePath(), -1000)
            .filter { uploadInfo ->
                isImageUploadDone(uploadInfo)
            }
    }

    private fun isImageUploadDone(it: UploadInfo) = it.progress >= 1.0f

    private fun deleteTempDir(compressDir: String, it: List<UploadInfo>) {
        FileUtils.deleteDir(File(compressDir))
    }

    private fun uploadVideo(videoInfo: PublishVideoInfo?): Observable<Unit> {
        // The upload is skipped when there is no video, or when videoInfo already has a videoId.
        if (videoInfo == null || videoInfo.videoId.isNullOrEmpty().not()) {
            return Observable.just(Unit)
        }
        val coverFile = videoInfo.localCoverFile
        // The cover is uploaded only when the local cover file exists and no cover URL is set yet.
        // Otherwise the branch yields a single Unit so that zipWith still gets one item.
        val uploadCoverObservable = if (null!=coverFile && coverFile.exists()) {
            if (videoInfo.cover.isNullOrEmpty()) {
                UploadManager2.uploadImage(coverFile, buildCoverPath(videoInfo), -1000)
                    .filter { uploadInfo ->
                        isCoverUploadDone(uploadInfo)
                    }
                    .doOnNext { uploadInfo ->
                        setCoverUrl(videoInfo, uploadInfo)
                    }
                    .map { discardCoverResult(it) }
            } else {
                Observable.just(Unit)
            }
        } else {
            Observable.just(Unit)
        }
        // The video file is uploaded only when no videoUrl is set; once progress reaches 1.0,
        // doOnNext stores the URL on videoInfo for createPostRequest.
        val uploadVideoObservable = if (videoInfo.videoUrl.isNullOrEmpty()) {
            UploadManager2.uploadVideo(File(videoInfo.videoFilePath), buildVideoPath())
                .filter { uploadInfo ->
                    isVideoUploadDone(uploadInfo)
                }
                .doOnNext { uploadInfo ->
                    setVideoUrl(videoInfo, uploadInfo)
                }
                .map { discardVideoResult(it) }
        } else {
            Observable.just(Unit)
        }
        // zipWith pairs one finished video item with one finished cover item, so this step emits
        // only after both sides have completed their uploads.
        return uploadVideoObservable
            .zipWith(uploadCoverObservable, { v, c -> mergeUploadResults(v, c) })
    }

    private fun mergeUploadResults(
        video: Unit,
        cover: Unit,
    ) {
        // no-op
    }

    private fun isVideoUploadDone(it: UploadInfo) = it.progress >= 1.0f

    private fun setVideoUrl(videoInfo: PublishVideoInfo, uploadInfo: UploadInfo) {
        videoInfo.videoUrl = uploadInfo.url
    }

    private fun discardVideoResult(it: UploadInfo) {
        // no-op
    }

    fun buildVideoPath(): String {
        // Every call produces a fresh name from NameGenerator under the post/video/ prefix.
        return UploadManager2.uploadPathPrefix + "post/video/" + NameGenerator.generate() + ".mp4"
    }

    private fun isCoverUploadDone(it: UploadInfo) = it.progress >= 1.0f

    private fun setCoverUrl(videoInfo: PublishVideoInfo, uploadInfo: UploadInfo) {
        videoInfo.cover = uploadInfo.url
    }

    private fun discardCoverResult(it: UploadInfo) {
        // no-op
    }

    fun buildCoverPath(videoInfo: PublishVideoInfo): String {
        // The extension is taken from the local cover file; "jpg" is used only when localCoverFile
        // is null.
        val ext = videoInfo.localCoverFile?.extension?: "jpg"
        return UploadManager2.uploadPathPrefix + "post/cover/" + NameGenerator.generate() + "." + ext
    }

    /**
     * 分类拉取
     */
    private fun fetchCategories(
        viewModel: PublishViewModel,
        it: Unit
    ): Observable<List<PostCategory>> {
        // On a fetch error the list becomes empty rather than an error, which keeps the
        // refreshSubject stream alive for the next refresh.
        return PostFilterCache.zoneObservable(1)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { error ->
                LogUtils.e(error)
                emptyList()
            }
            .doOnNext { categories ->
                viewModel.onCategoriesLoaded(categories)
            }
    }

    /**
     * 根据当前选中的分类更新选中状态并分发分类列表
     */
    private fun onCategoriesLoaded(categories: List<PostCategory>) {
        for (category in categories) {
            // After a reload the previous choice is restored by zoneId, and selectedCategory is
            // swapped to the new list's matching instance.
            category.selected = category.zoneId == selectedCategory?.zoneId
            if (category.selected) {
                selectedCategory = category
            }
        }
        categoryListSubject.onNext(categories)
    }

    /**
     * 拉取帖子列表并合并
     */
    private fun fetchPostList(
        viewModel: PublishViewModel,
        fromCreateWork: Boolean
    ): Observable<Unit> {
        // The two page requests are zipped, so the combine runs only when both succeed. Any error
        // is replaced by an empty list, which keeps loadSubject alive.
        return viewModel.postRepository.fetchFirstPage(page = 1, limit = 30)
            .zipWith(viewModel.postRepository.fetchPage(1, 0, 1, 30, null), { list, hot ->
                onPostListCombined(viewModel, fromCreateWork, list, hot)
            })
            .onErrorReturn { error -> onPostListError(viewModel, fromCreateWork, error) }
    }

    /**
     * 合并两份列表，首项为添加入口，最多 15 项
     */
    private fun onPostListCombined(
        viewModel: PublishViewModel,
        fromCreateWork: Boolean,
        list: List<Any>,
        hot: List<Any>
    ) {
        val combined = ArrayList<Any>()
        // The "add" marker always comes first, followed by the zipped second source and then the
        // first page.
        combined.add("add")
        combined.addAll(hot)
        combined.addAll(list)
        // Capped at 15 items: 10 hot plus 30 list plus the marker gives 41, cut to "add", the 10
        // hot items and 4 list items.
        val result: List<Any> = if (combined.size > 15) combined.subList(0, 15) else combined
        viewModel.postListSubject.onNext(Pair(result, fromCreateWork))
    }

    private fun onPostListError(
        viewModel: PublishViewModel,
        fromCreateWork: Boolean,
        error: Throwable
    ) {
        LogUtils.e(error)
        // On error an empty list still goes out with the flag, so observers can clear or settle
        // their view.
        viewModel.postListSubject.onNext(Pair(ArrayList<Any>(), fromCreateWork))
    }

}
