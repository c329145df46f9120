/*
 * Describes a body template that Gson parses from JSON and that is passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with enabled appended last as a byte. The two presets in the
 * companion are disabled and take their icons from drawable resource URIs.
 */
package cn.sydelia.android.character.editor.create

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.character.R
import com.google.gson.annotations.SerializedName
import com.evneren.lib.app.utils.ResourceUriUtils

data class BodyTemplate(
    @SerializedName("shape_package_id") val packageId: String? = null,
    @SerializedName("default_template_id") var templateId: String? = null,
    @SerializedName("image") val icon: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("sex") val sex: Int = 0,
    @SerializedName("body_version") val templateVersion: Int = 1,
    @SerializedName("runtime_version") private val minSupportRuntimeVersion: Int = 0,
    @SerializedName("pag") val pag: String? = null,
) : Parcelable {

    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, toString and
     * copy, and travels through a Parcel only as the explicit trailing byte.
     */
    var enabled: Boolean = true

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
        // Any nonzero byte reads back as true.
        enabled = parcel.readByte() != 0.toByte()
    }

    // When enabled, sex 1 maps to 0, 2 maps to 1 and anything else to -1; otherwise sex is returned as is.
    val normalizedSex: Int
        get() {
            // The presets are disabled, so maleTemplate gives its raw sex 1 and femaleTemplate
            // gives 0, while an enabled template with sex 2 gives 1.
            return if (enabled) {
                when (sex) {
                    1 -> 0
                    2 -> 1
                    else -> -1
                }
            } else sex
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageId)
        parcel.writeString(templateId)
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeInt(sex)
        parcel.writeInt(templateVersion)
        parcel.writeInt(minSupportRuntimeVersion)
        parcel.writeString(pag)
        parcel.writeByte((if (enabled) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android Parcelable machinery can find the creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<BodyTemplate> {
        override fun createFromParcel(parcel: Parcel): BodyTemplate {
            return BodyTemplate(parcel)
        }

        /**
         * Each access returns the same shared instance, so writes to its var properties are seen
         * by every caller.
         */
        val maleTemplate get() = MALE
        val femaleTemplate get() = FEMALE

        override fun newArray(size: Int): Array<BodyTemplate?> {
            return arrayOfNulls(size)
        }

        private val MALE = BodyTemplate(
            icon = ResourceUriUtils.getResourceUri(R.drawable.img_static_character_male).toString(),
            name = "Male",
            sex = 1
        ).apply {
            enabled = false
        }

        private val FEMALE = BodyTemplate(
            icon = ResourceUriUtils.getResourceUri(R.drawable.img_static_character_female).toString(),
            name = "Female",
            sex = 0
        ).apply {
            enabled = false
        }
    }
}
