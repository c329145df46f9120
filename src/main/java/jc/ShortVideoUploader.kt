package jc

import app.api.ApiProvider
import app.upload.UploadTasks
import app.video.api.VideoWorkInfo
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.lib.data.retrofit.ApiEndpoint
import com.valtevex.avacut.upload.UploadManager2
import io.reactivex.Observable
import naming.NameGenerator
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.io.File

/**
 * Publishes one short video: uploads the video file, its cover (unless already uploaded) and its video JSON, then sends
 * the publish request with what the publish page chose. Emits (progress, null) while uploading (up to 0.9), then
 * (1.0, the published video).
 */
object ShortVideoUploader {

    interface PublishApi {
        @FormUrlEncoded
        @ApiEndpoint
        @POST("?m=Api&c=Video&a=publish_video")
        fun publish(@FieldMap fields: Map<String, String>): Observable<VideoWorkInfo>
    }

    private const val UPLOAD_SHARE = 0.9

    @JvmStatic
    fun upload(
        title: String?, category: Category?, subCategory: Category?, tags: List<Tag>?, publishType: Int, isOriginal: Int,
        localVideoInfo: LocalVideoInfo?, videoJsonPath: String, videoJsonFile: File?, coverPath: String?, description: String?,
        location: String?, mentionUsers: String?, topics: String?, coverUrl: String?, coverFileName: String?, allowSame: Boolean,
        backgroundMusic: String?, dubbingList: String?, soundEffectList: String?, stickerList: String?, adaptSourceId: String?,
        adaptSourceType: Int, templateId: String?, isAdapted: Boolean?, activityId: String?
    ): Observable<Pair<Double, VideoWorkInfo?>> {
        val name = NameGenerator.generate()
        val prefix = UploadManager2.uploadPathPrefix + "video/"
        val videoKey = prefix + name + ".mp4"
        val coverKey = if (coverUrl.isNullOrEmpty()) prefix + "cover/" + (coverFileName ?: "$name.jpg") else coverUrl
        val jsonKey = if (videoJsonFile != null) prefix + "json/" + videoJsonPath else ""
        val files = mutableListOf(android.util.Pair(videoKey, localVideoInfo?.videoFile ?: File("")))
        if (coverUrl.isNullOrEmpty()) files += android.util.Pair(coverKey, File(coverPath.orEmpty()))
        if (videoJsonFile != null) files += android.util.Pair(jsonKey, videoJsonFile)
        val fields = mapOf(
            "title" to title, "describe" to description, "first_category_id" to category?.id, "second_category_id" to subCategory?.id,
            "tag_id" to tags?.joinToString(",") { it.id }, "video_url" to videoKey, "cover" to coverKey, "video_upload_json" to jsonKey,
            "publish_type" to publishType, "is_original" to isOriginal, "location" to location, "mentions" to mentionUsers,
            "topics" to topics, "do_same_button" to if (allowSame) 1 else 0, "background_music" to backgroundMusic,
            "dubbing_list" to dubbingList, "sound_effect_list" to soundEffectList, "sticker_list" to stickerList,
            "adapt_source_id" to adaptSourceId, "adapt_source_type" to adaptSourceType, "template_id" to templateId,
            "is_adapted" to if (isAdapted == true) 1 else 0, "activity_id" to activityId,
            "width" to localVideoInfo?.width, "height" to localVideoInfo?.height, "duration" to localVideoInfo?.duration
        ).filterValues { it != null }.mapValues { it.value.toString() }
        val uploads = UploadTasks.fromList(files).map { (it.progress * UPLOAD_SHARE) to null as VideoWorkInfo? }
        val published = ApiProvider.getApi(PublishApi::class.java).publish(fields).map { 1.0 to it as VideoWorkInfo? }
        // The publish request is sent once every file is on the server (the batch reaches its end).
        return Observable.concat(uploads, Observable.defer { published })
    }
}
