/*
 * Gson-mapped data holder for five snake_case JSON keys, all nullable. The key sex fills gender,
 * and absent keys stay null.
 */
package com.valtevex.avacut.init

import com.google.gson.annotations.SerializedName

data class PushNewClothingInfo(
    @SerializedName("body_template_id")
    val bodyTemplateId: String?,
    @SerializedName("sex")
    val gender: Int?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("category_type")
    val categoryType: Int?,
    @SerializedName("block_key")
    val blockKey: String?,
)
