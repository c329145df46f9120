package jc

import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.data.model.short_video.editor.entry.UploadLocalMusicInfo
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.gugu.modules.short_video.publish.service.UploadLocalImageInfo

/**
 * One short video waiting to be published by PublishShortVideoService: what the publish page chose (title, categories,
 * tags...), the local files to upload, and the task's state (status 0 waiting or stopped, 1 publishing, 2 published,
 * -1 failed; progress up to maxProgress). Kept per user by TaskDataStore, so a publish can be resumed or retried.
 */
data class PublishTaskData(
    var title: String? = null,
    var category: Category? = null,
    var subCategory: Category? = null,
    var tags: List<Tag>? = null,
    /** 1: only the video is published, without its video JSON. */
    var publishType: Int = 0,
    var isOriginal: Int = 1,
    var localVideoInfo: LocalVideoInfo? = null,
    /** The video JSON's file name under FilePaths.videoJsonDir(). */
    var videoJsonName: String? = null,
    var coverPath: String? = null,
    var description: String? = null,
    var location: String? = null,
    var mentionUsers: String? = null,
    var topics: String? = null,
    /** Set when the cover is already on the server: it is not uploaded again. */
    var coverUrl: String? = null,
    var coverFileName: String? = null,
    var backgroundMusic: String? = null,
    var dubbingList: String? = null,
    var soundEffectList: String? = null,
    var stickerList: String? = null,
    var adaptSourceId: String? = null,
    var adaptSourceType: Int = 0,
    var templateId: String? = null,
    var isAdapted: Boolean? = null,
    var activityId: String? = null,
    var stickerStatus: Int = 0,
    var saveToGallery: Boolean = false,
    /** Local music the video uses, uploaded before the video (to each one's audioUrl). */
    var localMusicList: List<UploadLocalMusicInfo> = emptyList(),
    var localMaterialList: List<UploadLocalImageInfo> = emptyList(),
    var status: Int = 0,
    var progress: Double = 0.0,
    var maxProgress: Double = 1.0,
    var errorReason: String? = null,
    var videoId: String = ""
)
