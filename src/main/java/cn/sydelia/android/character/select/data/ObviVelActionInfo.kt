/*
 * Holds one character action as read from JSON, keeps it across Android parcels, and turns it into
 * an ObviVelAction. Gson fills the fields by their serialized names. writeToParcel and
 * createFromParcel move the same fourteen values in the same order. That order must also match the
 * constructor's parameter order, because the creator passes the values positionally.
 */
package cn.sydelia.android.character.select.data

import android.os.Parcel
import android.os.Parcelable
import app.character.ObviVelAction
import com.google.gson.annotations.SerializedName

class ObviVelActionInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("is_standby")
    private val standby: Int = 0,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("action_caf")
    private val actionCaf: String? = null,
    @SerializedName("action_gif")
    val actionGif: String? = null,
    @SerializedName("action_gif_width")
    private val actionGifWidth: String? = null,
    @SerializedName("action_gif_height")
    private val actionGifHeight: String? = null,
    @SerializedName("action_png")
    private val actionPng: String? = null,
    @SerializedName("action_png_width")
    private val actionPngWidth: String? = null,
    @SerializedName("action_png_height")
    private val actionPngHeight: String? = null,
    @SerializedName("video_url_woman")
    val videoUrlWoman: String?,
    @SerializedName("video_url_man")
    val videoUrlMan: String?,
    @SerializedName("voice_title")
    val voiceTitle: String?
) : Parcelable {

    /**
     * Only the value 1 counts as standby; 0, 2 or any other number reads as false.
     */
    val isStandby: Boolean
        get() = standby == 1

    fun actionName(): String? = title

    /** The mood the action's voice is read in. */
    fun voiceMood(): String? = voiceTitle

    /** The action as a dynamic character carries it: png = static image, gif = dynamic image. */
    fun toAction(): ObviVelAction = ObviVelAction(
        id, title, image,
        actionPng, actionPngWidth?.toFloatOrNull() ?: 0f, actionPngHeight?.toFloatOrNull() ?: 0f,
        actionGif, actionGifWidth?.toFloatOrNull() ?: 0f, actionGifHeight?.toFloatOrNull() ?: 0f,
        actionCaf, standby
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a write here needs the same change in createFromParcel, or
     * later fields are read into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(standby)
        parcel.writeString(image)
        parcel.writeString(actionCaf)
        parcel.writeString(actionGif)
        parcel.writeString(actionGifWidth)
        parcel.writeString(actionGifHeight)
        parcel.writeString(actionPng)
        parcel.writeString(actionPngWidth)
        parcel.writeString(actionPngHeight)
        parcel.writeString(videoUrlWoman)
        parcel.writeString(videoUrlMan)
        parcel.writeString(voiceTitle)
    }

    /**
     * Named CREATOR so Android finds it when unparcelling; ObviVelInfo also calls createFromParcel
     * directly to read a nested action.
     */
    companion object CREATOR : Parcelable.Creator<ObviVelActionInfo> {
        override fun createFromParcel(parcel: Parcel): ObviVelActionInfo {
            return ObviVelActionInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ObviVelActionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
