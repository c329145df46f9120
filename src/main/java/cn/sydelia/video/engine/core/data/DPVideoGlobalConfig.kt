/*
 * Global settings of a video edit: the cast of characters, an optional narration (aside) voice and
 * optional caption styling. Each nested type writes itself inline into a Parcel, and a matching
 * private creator reads the same fields back in the same order. A change to one side must
 * therefore be mirrored on the other. Optional members are preceded by an int flag, 0 for absent
 * and 1 for present, and lists by their size. The outer creator calls the nested creators directly
 * rather than through readParcelable, so no class names are stored.
 */
package cn.sydelia.video.engine.core.data

import android.os.Parcel
import android.os.Parcelable

import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.text.DPTextStyle
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DPVideoGlobalConfig(
    @SerializedName("characters") var characters: List<CharacterConfig> = mutableListOf(),
    @SerializedName("aside") var aside: AsideConfig? = null,
    @SerializedName("caption") var caption: CaptionConfig? = null,
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Characters are written inline with no per-item flag, which works because the list's
        // element type is non-null. The reader rebuilds them by count with CharacterConfig's
        // creator.
        dest.writeInt(characters.size)
        characters.forEach {
            it.writeToParcel(dest, flags)
        }
        if (aside == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            aside!!.writeToParcel(dest, flags)
        }
        if (caption == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            caption!!.writeToParcel(dest, flags)
        }
    }

    /**
     * Narration settings that hold only an optional voice, written as a flag followed by the voice
     * when present.
     */
    data class AsideConfig(@SerializedName("voice") var voice: DPVoiceStyle?) : Serializable,
        Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (voice == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                voice!!.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AsideConfig?> = AsideConfigCreator()
        }
    }

    /**
     * Caption settings with two int values, both 0 by default, and an optional text style. The
     * parcel layout is fontSizeValidate, then fontStyleValidate, then the style flag and the
     * style.
     */
    class CaptionConfig(
        @SerializedName("font_size_validate") var fontSizeValidate: Int = 0,
        @SerializedName("font_style_validate") var fontStyleValidate: Int = 0,
        @SerializedName("style") var style: DPTextStyle?
    ) : Serializable, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(fontSizeValidate)
            dest.writeInt(fontStyleValidate)
            if (style == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                style!!.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CaptionConfig?> = CaptionConfigCreator()
        }
    }

    /**
     * One member of the cast; type takes one of the TYPE_ constants below and defaults to TYPE_SP
     * (0).
     */
    data class CharacterConfig(
        @SerializedName("character_id") var id: String?,
        @SerializedName("name") var name: String?,
        @SerializedName("avatar") var avatar: String?,
        @SerializedName("thumb") var thumb: String?,
        @SerializedName("sex") var sex: Int = 0,
        @SerializedName("type") var type: Int = TYPE_SP,
        @SerializedName("voice") var voice: DPVoiceStyle?,
        @SerializedName("data") var data: MetaData?,
    ) : Serializable, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeString(avatar)
            dest.writeString(thumb)
            dest.writeInt(sex)
            dest.writeInt(type)
            if (voice == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                voice!!.writeToParcel(dest, flags)
            }
            // MetaData goes through Java serialization inside the parcel instead of being
            // flattened field by field; a null value is written as null and read back as null.
            dest.writeSerializable(data)
        }

        companion object {
            const val TYPE_SP = 0
            const val TYPE_SUIT_SP = 1
            const val TYPE_GIF = 2
            const val TYPE_SPINE = 3

            @JvmField
            val CREATOR: Parcelable.Creator<CharacterConfig> = CharacterConfigCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DPVideoGlobalConfig?> = VideoGlobalConfigCreator()
    }
}

private class VideoGlobalConfigCreator :
    Parcelable.Creator<DPVideoGlobalConfig?> {
    override fun createFromParcel(source: Parcel): DPVideoGlobalConfig? {
        val characters = mutableListOf<DPVideoGlobalConfig.CharacterConfig>()
        // For example, a parcel holding 2, two character blocks, 0, then 1 and a caption block
        // gives two characters, no aside and a caption.
        val size = source.readInt()
        for (i in 0 until size) {
            characters.add(DPVideoGlobalConfig.CharacterConfig.CREATOR.createFromParcel(source))
        }
        val aside =
            if (source.readInt() == 0) null else DPVideoGlobalConfig.AsideConfig.CREATOR.createFromParcel(
                source)
        val caption =
            if (source.readInt() == 0) null else DPVideoGlobalConfig.CaptionConfig.CREATOR.createFromParcel(
                source)
        return DPVideoGlobalConfig(characters, aside, caption)
    }

    override fun newArray(size: Int): Array<DPVideoGlobalConfig?> {
        return arrayOfNulls(size)
    }
}

private class CharacterConfigCreator :
    Parcelable.Creator<DPVideoGlobalConfig.CharacterConfig> {
    override fun createFromParcel(source: Parcel): DPVideoGlobalConfig.CharacterConfig {
        val id = source.readString()
        val name = source.readString()
        val avatar = source.readString()
        val thumb = source.readString()
        val sex = source.readInt()
        val type = source.readInt()
        val voice =
            if (source.readInt() == 0) null else DPVoiceStyle.CREATOR.createFromParcel(source)
        // The cast assumes the stored object is a MetaData or null; any other type throws
        // ClassCastException here.
        val data = source.readSerializable() as MetaData?
        return DPVideoGlobalConfig.CharacterConfig(id, name, avatar, thumb, sex, type, voice, data)
    }

    override fun newArray(size: Int): Array<DPVideoGlobalConfig.CharacterConfig?> {
        return arrayOfNulls(size)
    }
}

private class AsideConfigCreator : Parcelable.Creator<DPVideoGlobalConfig.AsideConfig?> {
    override fun createFromParcel(source: Parcel): DPVideoGlobalConfig.AsideConfig? {
        // Mirrors AsideConfig.writeToParcel: it reads the flag, then reads the voice only when the
        // flag is non-zero.
        return DPVideoGlobalConfig.AsideConfig(
            if (source.readInt() == 0) null else DPVoiceStyle.CREATOR.createFromParcel(source))
    }

    override fun newArray(size: Int): Array<DPVideoGlobalConfig.AsideConfig?> {
        return arrayOfNulls(size)
    }
}

private class CaptionConfigCreator : Parcelable.Creator<DPVideoGlobalConfig.CaptionConfig?> {
    override fun createFromParcel(source: Parcel): DPVideoGlobalConfig.CaptionConfig? {
        // Kotlin evaluates arguments left to right, so the first readInt fills fontSizeValidate
        // and the second fills fontStyleValidate, matching the write order.
        return DPVideoGlobalConfig.CaptionConfig(
            source.readInt(),
            source.readInt(),
            if (source.readInt() == 0) null else DPTextStyle.CREATOR.createFromParcel(source)
        )
    }

    override fun newArray(size: Int): Array<DPVideoGlobalConfig.CaptionConfig?> {
        return arrayOfNulls(size)
    }
}
