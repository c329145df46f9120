/*
 * Runs one short-video publish task inside an Android service. Local music files upload first,
 * then the video goes through ShortVideoUploader, and each step pushes the shared task object into
 * a BehaviorSubject and saves it per account through TaskDataStore. The companion functions start,
 * resume, retry, stop and clear the stored task from outside, and they set the static user id and
 * settings that the service instance later reads. Status is set to 0 by launch and stop, 1 while
 * publishing, 2 when progress reaches maxProgress, and -1 on failure. Each terminal path saves or
 * clears the stored task and stops the service.
 */
package com.evneren.gugu.modules.short_video.publish.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import be.FilePaths
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.UploadLocalMusicInfo
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.ToastUtils
import app.util.AppContext
import resource.ResourceHelper
import com.evneren.lib.app.utils.ThrowableUtils
import app.upload2.ErrorFlagException
import gc.PublishException
import i4.UploaderProvider
import jc.PublishCancelledException
import jc.PublishTaskData
import jc.ShortVideoUploader
import jc.TaskDataStore
import app.network.type.NetworkUtils
import app.settings.AppSettings2
import app.settings.UserPreferences
import com.evneren.lib.app.component.account.AccountProvider
import track.TrackEvent
import track.TrackManager
import com.evneren.lib.app.utils.ThrowableUtils as ErrorMessageHelper
import oc.VideoFileHelper
import app.error.ErrorReportDispatcher
import app.upload2.UploadInfo
import zd.ServerResultException
import java.io.File
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * Returns no binder and START_NOT_STICKY from every start, so publishing only runs while a started
 * command is alive; at most one publish subscription is kept at a time.
 */
class PublishShortVideoService : Service() {
    /**
     * Subscription of the running publish chain; it is disposed when a new start arrives and in
     * onDestroy, and disposing it also triggers its doFinally.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Identity of the task the latest start began. doFinally compares with === so that disposing
     * an older chain at the next start does not mark the newer task as failed.
     */
    private var publishingTask: PublishTaskData? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * An empty or null recorded id counts as unchanged, so the check is only true after a user id
     * was recorded and the current one differs.
     */
    private fun isUserChanged(): Boolean {
        val newUserId = AccountProvider.getUserId()
        return !TextUtils.isEmpty(sCurrentUserId) && !TextUtils.equals(sCurrentUserId, newUserId)
    }

    /**
     * Loads the stored task for the current account, marks it publishing, and subscribes to
     * publish on the main thread, where the success, error and finally handlers update and save
     * the same task.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        sCurrentUserId = AccountProvider.getUserId()
        val settings = AppSettings2.getCurrentAccount()
        sCurrentUserSettings = settings

        val taskData = settings?.let {
            TaskDataStore.getTaskData(it)
        }
        // A missing account or no stored task leaves nothing to publish.
        if (taskData == null) {
            // 没有数据直接停止服务
            stopPublishService()
            return START_NOT_STICKY
        }
        // A failed task is only re-emitted so observers can show the failure; restarting it goes
        // through retry, which resets the status via launch.
        if (taskData.status == -1) {
            progressSubject.onNext(taskData)
            stopPublishService()
            return START_NOT_STICKY
        }

        // Saving status 1 before the upload lets resume restart the task if the service is gone
        // while it is still marked publishing.
        taskData.progress = 0.0
        taskData.status = 1
        progressSubject.onNext(taskData)
        sCurrentUserSettings?.also {
            TaskDataStore.saveTaskData(it, taskData)
        }
        publishingTask = taskData
        // publishingTask is replaced before the old chain is disposed, so the old chain's
        // doFinally sees a different task and does nothing.
        val lastDisposable = disposable
        if (lastDisposable != null && !lastDisposable.isDisposed()) {
            lastDisposable.dispose()
        }
        // 每个待上传的文件占 5%，最多 60%
        var percentLimit = (taskData.localMusicList.size + taskData.localMaterialList.size) * 0.05
        // With 3 music and 2 material files the limit is 5 × 0.05 = 0.25; with 14 files it would
        // be 0.7 and is capped to 0.6.
        if (percentLimit > 0.6) {
            percentLimit = 0.6
        }
        disposable = publish(taskData)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally {
                // 结束时仍处于发布中，则标记为失败
                val data = sCurrentUserSettings?.let { TaskDataStore.getTaskData(it) }
                // Reads the stored copy rather than taskData, so a task already cleared or saved with
                // another status is left alone.
                if (publishingTask === taskData && data != null && data.status == 1) {
                    data.progress = 0.0
                    data.status = -1
                    progressSubject.onNext(data)
                    sCurrentUserSettings?.also {
                        TaskDataStore.saveTaskData(it, data)
                    }
                    stopPublishService()
                }
            }
            .subscribe({
                if (isUserChanged()) {
                    stop()
                    ErrorReportDispatcher.report(PublishException("登录用户变化"))
                } else {
                    // Progress at or below the limit is not emitted here, leaving that range to
                    // mockProgress. For example, with a limit of 0.25, a value of 0.2 is dropped
                    // and 0.3 is emitted.
                    if (percentLimit < taskData.progress) {
                        progressSubject.onNext(taskData)
                    }
                    // Status 2 is set in publish when progress equals maxProgress. Clearing the
                    // stored task before stopping means doFinally finds no stored status 1 and
                    // does not mark it failed.
                    if (taskData.status == 2) {
                        if (taskData.saveToGallery) {
                            VideoFileHelper.saveToGallery(taskData.localVideoInfo?.videoFile, this)
                        }
                        trackOnPublishFinished(taskData, "1")
                        ToastUtils.show(R.string.short_video_publish_success)
                        sCurrentUserSettings?.also {
                            TaskDataStore.saveTaskData(it, null)
                        }
                        stopPublishService()
                    }
                }
            },
                { throwable ->
                    if (throwable is PublishCancelledException) {
                        ErrorReportDispatcher.report(PublishException("取消发布", throwable))
                        AppLogger.printMessage(throwable.message)
                        stop()
                        return@subscribe
                    }
                    AppLogger.printError(throwable)
                    taskData.status = -1
                    taskData.errorReason = ResourceHelper.getString(R.string.short_video_publish_err_reason_failed)
                    val result: String
                    // Picks the error reason and tracking result. Error flag 5 means a missing
                    // file (result "4"). Socket and unknown-host errors, or any IOException while
                    // offline, mean a network failure (result "3"). Everything else shows a toast
                    // and also gives result "4".
                    if (throwable is ErrorFlagException && throwable.errorFlag == 5) {
                        taskData.errorReason = ResourceHelper.getString(R.string.short_video_publish_err_reason_file_not_found)
                        result = "4"
                    } else if (throwable is SocketException || throwable is SocketTimeoutException
                        || throwable is UnknownHostException || (throwable is IOException && !NetworkUtils.isConnected())
                    ) {
                        taskData.errorReason = ResourceHelper.getString(R.string.short_video_publish_err_reason_network)
                        result = "3"
                    } else {
                        // Only a ServerResultException supplies a code, taken from its first
                        // result; any other error falls back to -1 and so to the generic message.
                        val resultCode = (throwable as? ServerResultException)?.firstResult?.firstOrNull()?.code ?: -1
                        val message = when (resultCode) {
                            // Codes 1, 2 and 3 share the illegal-cover message, and 200 has its
                            // own message; other codes use the throwable's message.
                            1, 2, 3 -> ResourceHelper.getString(R.string.short_video_publish_illegal_cover)
                            200 -> ResourceHelper.getString(R.string.short_video_publish_illegal_cover_qrcode)
                            else -> ErrorMessageHelper.getMessage(throwable)
                        }
                        ToastUtils.show(message)
                        // ErrorFlagException failures not handled above replace the generic reason
                        // with their detail text.
                        if (throwable is ErrorFlagException) {
                            taskData.errorReason = "上传失败\n" + ThrowableUtils.getDetail(throwable)
                        }
                        result = "4"
                    }
                    // The task is saved with status -1, so the later doFinally does not find
                    // status 1 and does not handle it again.
                    trackOnPublishFinished(taskData, result)
                    progressSubject.onNext(taskData)
                    stopPublishService()
                    sCurrentUserSettings?.also {
                        TaskDataStore.saveTaskData(it, taskData)
                    }
                    ErrorReportDispatcher.report(PublishException(taskData.errorReason, throwable))
                })
        return START_NOT_STICKY
    }

    /**
     * Runs on the io scheduler. A JSON file under the video JSON directory is sent only when
     * publishType is not 1; otherwise the path is empty and the file null. The video upload starts
     * only after the music list observable emits.
     */
    private fun publish(taskData: PublishTaskData): io.reactivex.Observable<PublishTaskData> {
        return io.reactivex.Observable.just(0)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap {
                var videoJsonPath = ""
                val videoJsonFile: File? = if (taskData.publishType != 1) {
                    videoJsonPath = taskData.videoJsonName ?: ""
                    File(FilePaths.videoJsonDir(), videoJsonPath)
                } else {
                    null
                }
                startUploadMusic(taskData.localMusicList, taskData)
                    .flatMap {
                        ShortVideoUploader.upload(
                            taskData.title, taskData.category, taskData.subCategory, taskData.tags, taskData.publishType, taskData.isOriginal,
                            taskData.localVideoInfo, videoJsonPath, videoJsonFile, taskData.coverPath, taskData.description, taskData.location,
                            taskData.mentionUsers, taskData.topics, taskData.coverUrl, taskData.coverFileName, true, taskData.backgroundMusic,
                            taskData.dubbingList, taskData.soundEffectList, taskData.stickerList, taskData.adaptSourceId, taskData.adaptSourceType,
                            taskData.templateId, taskData.isAdapted, taskData.activityId
                        )
                            .filter { videoPair ->
                                if (isUserChanged()) {
                                    throw PublishCancelledException("账号已切换")
                                }
                                val progress = videoPair.first.toDouble()
                                // Keeps 0, 1 and strictly rising values. Because mockProgress may
                                // already have raised taskData.progress, a video value of 0.1
                                // after the music stage set 0.15 is dropped, while 0.2 passes.
                                progress == 0.0 || progress == 1.0 || progress > taskData.progress
                            }
                            .map { videoPair ->
                                taskData.progress = videoPair.first.toDouble()
                                // 进度达到上限即发布完成
                                if (taskData.progress == taskData.maxProgress) {
                                    taskData.status = 2
                                }
                                // A pair without video info leaves videoId empty.
                                taskData.videoId = videoPair.second?.videoId ?: ""
                                taskData
                            }
                    }
            }
    }

    /**
     * Uploads every music file concurrently with flatMap, keeps only each upload's emission with
     * progress at or above 1.0, and emits one list once all have finished. The mutable copy is
     * shared by all uploads and is changed in their main-thread callbacks.
     */
    private fun startUploadMusic(
        uploadList: List<UploadLocalMusicInfo>?,
        currentTaskData: PublishTaskData
    ): io.reactivex.Observable<List<UploadInfo>> {
        val uploader = UploaderProvider.musicUploader()
        if (!uploadList.isNullOrEmpty() && uploader != null) {
            val list = uploadList.toMutableList()
            return io.reactivex.Observable.fromIterable(uploadList)
                .flatMap { music ->
                    uploader.upload(music.audioUrl, File(music._filePath))
                        .filter { uploadInfo -> uploadInfo.progress >= 1.0 }
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext {
                            // Each finished file is removed from the saved list, so a resumed task
                            // will not upload it again; mockProgress then bumps the visible
                            // progress.
                            list.remove(music)
                            currentTaskData.localMusicList = list
                            sCurrentUserSettings?.also {
                                TaskDataStore.saveTaskData(it, currentTaskData)
                            }
                            mockProgress(currentTaskData)
                            AppLogger.info("pubdev", "本地音乐文件上传成功,歌曲名称：" + music.name)
                        }
                        .doOnError { e ->
                            AppLogger.error("pubdev", "本地音乐文件上传失败,歌曲名称：" + music.name + "::" + e.message)
                        }
                        .onErrorReturn { throwable ->
                            // 错误码 614 时跳过该音乐，其余错误照常抛出
                            if (throwable !is ErrorFlagException || throwable.errorFlag != 614) {
                                throw throwable
                            }
                            list.remove(music)
                            currentTaskData.localMusicList = list
                            sCurrentUserSettings?.also {
                                TaskDataStore.saveTaskData(it, currentTaskData)
                            }
                            UploadInfo(null, null, 0.0)
                        }
                }
                .toList()
                .toObservable()
        }
        // With no files or no uploader, an empty list is emitted right away so the video upload
        // proceeds.
        return io.reactivex.Observable.just<List<UploadInfo>>(arrayListOf())
    }

    /**
     * Adds 0.05 to the last value held by the subject and caps the result at 0.6. For example,
     * 0.55 becomes 0.6, 0.58 becomes 0.63 and is capped to 0.6, and 0.6 stays at 0.6.
     */
    private fun mockProgress(taskData: PublishTaskData) {
        val lastData: PublishTaskData? = progressSubject.value
        var progress = lastData?.progress ?: 0.0
        // 不能高于0.6
        if (progress < 0.6) {
            progress += 0.05
        }
        if (progress > 0.6) {
            progress = 0.6
        }
        taskData.progress = progress
        progressSubject.onNext(taskData)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing a live chain runs its doFinally; a chain that already ended is left alone.
        disposable?.apply {
            if (isDisposed) {
                return@apply
            }
            dispose()
        }
    }

    /**
     * Sends one tracking event whose fields are joined by "_"; tag ids are joined by commas, and a
     * null tag list yields the text null in the template.
     */
    private fun trackOnPublishFinished(taskData: PublishTaskData, succeed: String) {
        val tags = taskData.tags
        if (!tags.isNullOrEmpty()) {
            for (tag in tags) {
                tag.id + "_"
            }
        }

        val isFirstFrame = if (taskData.localVideoInfo?.isFirstFrame == true) 1 else 0

        val tagIds = tags?.joinToString(",") { it.id }
        // Only a successful result carries the real video id; any other result sends "a".
        val videoId = if (succeed == "1") taskData.videoId else "a"

        TrackManager.track(
            TrackEvent.publishResultEventId(),
            "${taskData.publishType}_${succeed}_${videoId}_${taskData.category?.id}_${taskData.subCategory?.id}_" +
                    "${tagIds}_${isFirstFrame}_${taskData.stickerStatus}_${if (taskData.isAdapted == true) 1 else 0}"
        )
    }

    companion object {
        /**
         * These statics are shared between the companion functions and the service instance. The
         * companion sets them before starting the service, and the service reads them in its
         * callbacks.
         */
        private var sCurrentUserId: String? = null
        private var sCurrentUserSettings: UserPreferences? = null
        /**
         * A BehaviorSubject, so each new subscriber immediately gets the latest task.
         */
        private val progressSubject: io.reactivex.subjects.BehaviorSubject<PublishTaskData> by lazy { io.reactivex.subjects.BehaviorSubject.create<PublishTaskData>() }

        @JvmStatic
        fun subjectProgress(): io.reactivex.Observable<PublishTaskData> {
            System.currentTimeMillis()
            return progressSubject
                .throttleLatest(100L, TimeUnit.MILLISECONDS)
                .map { it.copy() }
        }

        @JvmStatic
        fun getLastTaskData(userSettings: UserPreferences): PublishTaskData? {
            return TaskDataStore.getTaskData(userSettings)
        }

        @JvmStatic
        fun launch(context: Context?, data: PublishTaskData?) {
            if (context == null) {
                return
            }
            if (data == null) {
                return
            }
            sCurrentUserId = AccountProvider.getUserId()
            sCurrentUserSettings = AppSettings2.getCurrentAccount()
            data.apply {
                status = 0
                progress = 0.0
            }
            sCurrentUserSettings?.also {
                TaskDataStore.saveTaskData(it, data)
            }
            context.startService(Intent(context, PublishShortVideoService::class.java))
        }

        @JvmStatic
        fun getProgressTaskData(): PublishTaskData? {
            return progressSubject.value
        }

        @JvmStatic
        fun removeLastAndProgressTaskData() {
            // 清理
            val settings = AppSettings2.getCurrentAccount()
            val taskData = TaskDataStore.getTaskData(settings) ?: getProgressTaskData() ?: return
            taskData.apply {
                status = 0
            }
            progressSubject.onNext(taskData)
            TaskDataStore.saveTaskData(settings, null)
        }

        @JvmStatic
        fun removeLastTask() {
            val userSettings = AppSettings2.getCurrentAccount()
            val taskData = TaskDataStore.getTaskData(userSettings) ?: return
            taskData.apply {
                status = 0
            }
            progressSubject.onNext(taskData)
            TaskDataStore.saveTaskData(userSettings, null)
        }

        @JvmStatic
        fun resume(context: Context?) {
            if (context == null) {
                return
            }
            val userSettings = AppSettings2.getCurrentAccount()
            val data = userSettings?.let { TaskDataStore.getTaskData(it) } ?: return
            when (data.status) {
                0, 1 -> {
                    sCurrentUserId = AccountProvider.getUserId()
                    sCurrentUserSettings = AppSettings2.getCurrentAccount()
                    context.startService(Intent(context, PublishShortVideoService::class.java))
                }
                -1 -> {
                    progressSubject.onNext(data)
                }
            }
        }

        @JvmStatic
        fun retry(context: Context?) {
            if (context == null) {
                return
            }
            val data = TaskDataStore.getTaskData(AppSettings2.getCurrentAccount()) ?: return
            when (data.status) {
                0, 1 -> {
                    sCurrentUserId = AccountProvider.getUserId()
                    sCurrentUserSettings = AppSettings2.getCurrentAccount()
                    context.startService(Intent(context, PublishShortVideoService::class.java))
                }
                -1 -> {
                    launch(context, data)
                }
            }
        }

        /**
         * 停止上传
         */
        @JvmStatic
        fun stop() {
            // The service is stopped first; its onDestroy disposes the chain. The stored task is
            // then reset to status 0 with no progress and emitted, and nothing happens if no task
            // is stored.
            stopPublishService()

            val untilChanged = sCurrentUserSettings
                ?.let { TaskDataStore.getTaskData(it) } ?: return
            // 中断发布进度
            untilChanged.apply {
                progress = 0.0
                status = 0
            }
            progressSubject.onNext(untilChanged)
            sCurrentUserSettings?.also {
                TaskDataStore.saveTaskData(it, untilChanged)
            }
        }

        /**
         * 停止服务
         */
        private fun stopPublishService() {
            // Uses the application context, so the companion can stop the service without holding
            // an instance.
            val intent = Intent(AppContext.getApplication(), PublishShortVideoService::class.java)
            AppContext.getApplication().stopService(intent)
        }
    }
}
