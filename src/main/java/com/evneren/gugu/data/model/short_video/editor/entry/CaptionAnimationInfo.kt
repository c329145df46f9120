/*
 * Gson-mapped caption animation entry, reading id, name, effect_file and gif from JSON, with type
 * defaulting to the in category.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class CaptionAnimationInfo(
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName(value = "effect_file")
    var path: String?,
    @SerializedName(value = "gif")
    var cover: String?,
    var type: Int = CATEGORY_TYPE_IN,
    var duration: Float = 0f,
) {
    /**
     * UI loading flag set in code.
     */
    var isLoading: Boolean = false

    companion object {

        const val CATEGORY_TYPE_IN = 1
        const val CATEGORY_TYPE_OUT = 2
        const val CATEGORY_TYPE_LOOP = 3

        /**
         * Duration defaults share the float units of duration.
         */
        const val DEFAULT_DURATION = .5f
        const val MIN_DURATION = .1f
    }
}
