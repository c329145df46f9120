/*
 * Gson-mapped dialogue entry; @Keep retains it through code shrinking so serialized names bind.
 */
package com.valtevex.avakuma.editor.comic.menu

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DialogueInfo(
    @SerializedName("path")
    var thumb: String?,
    @SerializedName("height")
    var height: Int,
    @SerializedName("width")
    var width: Int,
    @SerializedName("limit")
    var limit: Int,
    @SerializedName("data")
    var data: String?
) {
    /**
     * Read-only alias of thumb, which Gson fills from the "path" key.
     */
    val cover: String?
        get() {
            return thumb
        }
}
