/*
 * Gson-mapped record of one video work, plus a mutable task status that code outside the JSON
 * mapping can set to track a job.
 */
package app.video.api

import com.google.gson.annotations.SerializedName

data class VideoWorkInfo(
    @SerializedName("video_id")
    var videoId: String,
    @SerializedName("video_url")
    val videoUrl: String?,
    @SerializedName("cover")
    val cover: String?,
    @SerializedName("like_num")
    val likeNum: Int,
    @SerializedName("do_same_button")
    val allowCreateSame: Int,
    @SerializedName("video_type")
    val videoType: Int,
    @SerializedName("play_num")
    val readNum: Int = 0
) {
    var status: TaskStatus? = null

    /**
     * Sealed, so a when over a status can cover exactly progress, failure and success; every
     * subtype also carries its task id.
     */
    sealed class TaskStatus(val taskId: String) {
        class ProgressStatus(val progress: Double, taskId: String) :
            TaskStatus(taskId)

        class FailedStatus(val msg: String, taskId: String) :
            TaskStatus(taskId)

        class SuccessStatus(val videoId: String, taskId: String) :
            TaskStatus(taskId)
    }

    companion object
}
