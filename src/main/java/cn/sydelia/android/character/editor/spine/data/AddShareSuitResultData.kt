/*
 * Reply to adding a shared suit; Gson fills both ids from snake_case keys, while suitId is matched
 * by its own name and can be reassigned.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class AddShareSuitResultData(
        @SerializedName("shape_package_id")
        val shapePackageId: String?,
        @SerializedName("template_id")
        val templateId: String?,
        var suitId: String?)
