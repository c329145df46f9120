/*
 * Holds a permission status and three agreement strings read by Gson; the JSON key
 * cookies_agreement feeds cookieAgreement, and since every field has a default, Kotlin also
 * generates a no-arg constructor.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class LocalMusicPermissionInfo(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("privacy_agreement")
    var privacyAgreement: String = "",
    @SerializedName("service_agreement")
    var serviceAgreement: String = "",
    @SerializedName("cookies_agreement")
    var cookieAgreement: String = ""
)
