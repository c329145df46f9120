/*
 * Holds one opening scene parsed by Gson, keyed by scene_id, with icon resource ids for its
 * unselected and selected states.
 */
package app.model.plot

import com.google.gson.annotations.SerializedName

/**
 * 每个开头的大场景
 */
data class BigSceneInfo(
        @SerializedName("scene_id")
        private val sceneId: String?,
        private val normalRes: Int,//未选中时的图标
        private val selectRes: Int//选中时的图标
) {
    fun getNormalRes(): Int {
        return normalRes
    }

    fun getSceneId(): String? {
        return sceneId
    }

    fun getSelectRes(): Int {
        return selectRes
    }

}
