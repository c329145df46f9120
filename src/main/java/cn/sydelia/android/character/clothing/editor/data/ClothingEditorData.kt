/*
 * Serializable document for one clothing edit, holding format and compatibility versions, the
 * device and app strings, an author token, the two package ids, an optional palette colour and one
 * part per direction. Only the package ids and the three parts lack defaults, and a null part
 * means that direction has none. The version fields, device string, app string and author token
 * are filled from their defaults when the object is constructed.
 */
package cn.sydelia.android.character.clothing.editor.data

import cn.sydelia.android.creation.core.palette.PaletteValue
import com.google.gson.annotations.SerializedName
import com.evneren.lib.app.component.account.AccountProvider
import app.util.AppInfo

class ClothingEditorData(
    @SerializedName("version")
    val version: Int = 1,

    @SerializedName("last_support_version")
    var lastSupportVersion: Int = 1,

    @SerializedName("device")
    var device: String = "android",

    @SerializedName("app_version")
    var appVersion: String = "avakuma_${AppInfo.getAppName()}",

    @SerializedName("author_id")
    val authorId: String = AccountProvider.getToken(),

    @SerializedName("t_body_package_id")
    val tBodyPackageId: String,

    @SerializedName("t_part_package_id")
    val tPartPackageId: String,

    @SerializedName("color")
    var color: PaletteValue? = null,

    @SerializedName("front")
    var front: PartEntityData?,

    @SerializedName("side")
    var side: PartEntityData?,

    @SerializedName("back")
    var back: PartEntityData?
) {
}
