/*
 * Video template entry mapped by Gson from video_id, name, cover and video_upload_json; only the
 * cover is exposed, through getCover.
 */
package app.model.post

import com.google.gson.annotations.SerializedName

data class VideoTemplateInfo(
        @SerializedName("video_id")
        private val id: String? = "",
        @SerializedName("name")
        private val name: String? = "",
        @SerializedName("cover")
        private val img: String? = "",
        @SerializedName("video_upload_json")
        private val jsonPath: String? = "") {
    fun getCover(): String? {
        return img
    }

}
