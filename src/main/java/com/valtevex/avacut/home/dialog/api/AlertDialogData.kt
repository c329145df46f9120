/*
 * Gson model of one alert dialog entry; startTime and id together decide whether a stored
 * dismissal still applies.
 */
package com.valtevex.avacut.home.dialog.api

import com.google.gson.annotations.SerializedName

data class AlertDialogData(
    @SerializedName("id") var id: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("image") var image: String?,
    @SerializedName("start_time") var startTime: Long,
    @SerializedName("jump_type") var jumpType: Int,
    @SerializedName("jump_data") var jumpData: String?,
)
