/*
 * Describes one character action as Gson reads it from JSON, with names and pixel sizes for its
 * static and dynamic images. It is Serializable so it can be passed as a whole.
 */
package app.character

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Being a data class, its equality compares every field, which decides whether ObviVel's action
 * setter resizes.
 */
data class ObviVelAction(
    @SerializedName("action_id")
    var actionId:String?,
    @SerializedName("name")
    var name:String?,
    @SerializedName("thumb")
    var thumb:String?,
    @SerializedName("static_img")
    var staticImage:String?,
    @SerializedName("static_img_w")
    var staticImageWidth:Float,
    @SerializedName("static_img_h")
    var staticImageHeight:Float,
    @SerializedName("dynamic_img")
    var dynamicImage:String?,
    @SerializedName("dynamic_img_w")
    var dynamicImageWidth:Float,
    @SerializedName("dynamic_img_h")
    var dynamicImageHeight:Float,
    @SerializedName("action_caf")
    var actionCaf:String?,
    @SerializedName("is_default")
    var isDefault:Int = 0
): Serializable
