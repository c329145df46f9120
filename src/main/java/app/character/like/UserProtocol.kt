/*
 * A Gson-mapped holder for three agreement strings, each read from a snake_case JSON key and
 * allowed to be null.
 */
package app.character.like

import com.google.gson.annotations.SerializedName

data class UserProtocol(
    @SerializedName("service_agreement")
    val serviceAgreement: String?,
    @SerializedName("privacy_agreement")
    val privacyAgreement: String?,
    @SerializedName("cookies_agreement")
    val cookiesAgreement: String?,
)
