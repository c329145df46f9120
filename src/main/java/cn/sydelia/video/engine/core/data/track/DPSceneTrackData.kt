/*
 * Models one scene of a video track: its time span and index, an optional template, a character
 * action with voice and caption, a background and a transition. Gson reads and writes the fields
 * under the names given in `@SerializedName`. Android parcelling is written by hand, with a
 * `writeToParcel` in each class and a matching `Creator` that must read values in exactly the same
 * order. A nullable nested object is preceded by an int flag: 0 means null and nothing follows, 1
 * means the object's own fields follow. The `prevScene` and `nextScene` links are kept out of
 * JSON, Java serialization and parcels, so a caller has to set them again after restoring scenes.
 */
package cn.sydelia.video.engine.core.data.track

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.video.engine.core.data.text.DPTextStyle
import cn.sydelia.video.engine.core.data.voice.DPVoiceStyle
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.Serializable
import androidx.core.net.toFile

/**
 * 场景
 */
data class DPSceneTrackData(
    @SerializedName("track_id")
    override var trackId: String = "",
    @SerializedName("index")
    override var index: Int = 0,
    @SerializedName("in_point")
    override var inPoint: Long = 0L,
    @SerializedName("out_point")
    override var outPoint: Long = 0L,

    @SerializedName("duration_fixed")
    var durationFixed: Int = 0,

    @SerializedName("template")
    var template: Template? = null,


    @SerializedName("action")
    var action: Action? = null,
    /**
     * 背景
     */
    @SerializedName("bg")
    var bg: Bg? = null,

    @SerializedName("transition")
    var transition: Transition? = null,


    ) : DPTrackData, Parcelable {

    /**
     * `TYPE` is the scene kind that `type` reports, and `CREATOR` is the factory Android looks up
     * when it rebuilds this class from a parcel.
     */
    companion object {
        const val TYPE = 0

        @JvmField
        val CREATOR: Parcelable.Creator<DPSceneTrackData> = SceneTrackDataCreator()
    }

    /**
     * Declared in the body rather than the constructor, so the generated `equals`, `hashCode`,
     * `copy` and `toString` ignore it and `writeToParcel` does not write it; a scene rebuilt from
     * a parcel gets `TYPE` from this initializer.
     */
    @SerializedName("type")
    override val type: Int = TYPE


    /**
     * Transient fields are skipped by Gson by default and by Java serialization. Being outside the
     * constructor also keeps these links out of data-class `equals`, `hashCode` and `toString`,
     * which would otherwise follow neighbouring scenes.
     */
    @Transient
    var prevScene: DPSceneTrackData? = null

    /**
     * Like `prevScene`, this link is not parcelled, so it is null on any scene built by
     * `SceneTrackDataCreator`.
     */
    @Transient
    var nextScene: DPSceneTrackData? = null

    data class Transition(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("duration")
        var duration: Long = 0,
    ) : Serializable, Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Transition> = TransitionCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Written as id, url, duration; `TransitionCreator` reads them back in this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(url)
            dest.writeLong(duration)
        }

        class TransitionCreator : Parcelable.Creator<Transition> {
            override fun createFromParcel(parcel: Parcel): Transition {
                // The `!!` relies on `id` being written as a non-null String; a parcel holding
                // null at this position throws NullPointerException here.
                return Transition(parcel.readString()!!, parcel.readString(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<Transition?> {
                return arrayOfNulls(size)
            }

        }
    }

    data class Template(
        /**
         * 模板id
         */
        @SerializedName("id")
        var id: String? = "",
        @SerializedName("url")
        var url: String? = "",
    ) : Serializable, Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Template> = TemplateCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Both values may be null, and `readString` gives null back, so no flag is needed.
            dest.writeString(id)
            dest.writeString(url)
        }

        class TemplateCreator : Parcelable.Creator<Template> {
            override fun createFromParcel(parcel: Parcel): Template {
                return Template(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Template?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Action(
        /**
         * 角色动作
         */
        @SerializedName("character")
        var character: Character? = null,

        /**
         * 配音
         */
        @SerializedName("voice")
        var voice: Voice? = null,

        /**
         * 台词
         */
        @SerializedName("caption")
        var caption: Caption? = null,
    ) : Serializable, Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Action> = ActionCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each of the three optional parts is written as a 0/1 flag followed by the part's fields
         * only when the flag is 1. For example, no character and a voice present write 0, then 1,
         * then the voice's url, duration and style flag, and then the caption flag.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val character1 = character
            if (character1 == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                character1.writeToParcel(dest, flags)
            }
            val voice1 = voice
            if (voice1 == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                voice1.writeToParcel(dest, flags)
            }
            val caption1 = caption
            if (caption1 == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                caption1.writeToParcel(dest, flags)
            }
        }

        class ActionCreator : Parcelable.Creator<Action> {
            /**
             * Kotlin evaluates arguments left to right, so each flag is read just before the
             * object it guards, matching the write order of character, voice, caption.
             */
            override fun createFromParcel(parcel: Parcel): Action {
                return Action(
                    if (parcel.readInt() == 0) null else Character.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Voice.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Caption.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Action?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 角色数据
         */
        class Character(
            /**
             * 角色id
             */
            @SerializedName("id")
            var id: String = "",

            /**
             * 动作名
             */
            @SerializedName("action_name")
            var actionName: String? = "",

            /**
             * 角色状态，说话还是思考
             */
            @SerializedName("state")
            var state: Int = STATE_SPEAK,

            @SerializedName("data")
            var data: MetaData? = null,
        ) : Serializable, Parcelable {

            /**
             * Values stored in `state`; `STATE_SPEAK` is also its default.
             */
            companion object {
                const val STATE_SPEAK = 0
                const val STATE_THINK = 1

                @JvmField
                val CREATOR: Parcelable.Creator<Character> = CharacterCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeString(actionName)
                dest.writeInt(state)
                // `data` goes through Java serialization rather than a Parcelable write, and is
                // read back with `readSerializable` followed by a cast to `MetaData?`.
                dest.writeSerializable(data)
            }

            class CharacterCreator : Parcelable.Creator<Character> {
                override fun createFromParcel(parcel: Parcel): Character {
                    return Character(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readSerializable() as MetaData?
                    )
                }

                override fun newArray(size: Int): Array<Character?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Matching data is not enough when both sides hold SpineCharacterNode. Mirror state
             * and parts must also match, and parts are compared after sorting by id, so their
             * order does not matter.
             */
            override fun equals(other: Any?): Boolean {
                // `javaClass` is compared, so an instance of a subclass never equals a plain
                // `Character`.
                if (this === other) return true
                if (other?.javaClass != Character::class.java) return false
                other as Character
                if (id != other.id) return false
                if (actionName != other.actionName) return false
                if (state != other.state) return false
                // `data` must already be equal before the Spine check runs, so that check can only
                // turn a match into a mismatch.
                if (data != other.data) return false

                if (data is SpineCharacterNode && other.data is SpineCharacterNode) {
                    // Explicit casts are needed because `data` is a mutable property, which Kotlin
                    // does not smart-cast.
                    val own = data as SpineCharacterNode
                    val its = other.data as SpineCharacterNode
                    if (own.character.isMirror != its.character.isMirror) return false
                    // `sortedBy` builds new sorted lists and leaves the originals untouched; list
                    // equality then compares element by element in that sorted order.
                    if (own.allParts.sortedBy { it.id } != its.allParts.sortedBy { it.id }) return false
                }

                return true
            }

            /**
             * Uses the same fields as `equals` except the Spine mirror state and parts. Since
             * equal characters always have equal `data`, they still get equal hashes.
             */
            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + (actionName?.hashCode() ?: 0)
                result = 31 * result + state
                result = 31 * result + (data?.hashCode() ?: 0)
                return result
            }
        }

        /**
         * 配音
         */
        data class Voice(
            @SerializedName("url")
            var url: String? = null,
            @SerializedName("duration")
            var duration: Long = 0,
            @SerializedName("style")
            var style: DPVoiceStyle? = null
        ) : Serializable, Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Voice> = VoiceCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // `url` may be null and is written directly; `style` needs a presence flag because
                // it is a Parcelable object.
                dest.writeString(url)
                dest.writeLong(duration)
                val style1 = style
                if (style1 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    style1.writeToParcel(dest, flags)
                }
            }

            class VoiceCreator : Parcelable.Creator<Voice> {
                override fun createFromParcel(parcel: Parcel): Voice {
                    return Voice(
                        parcel.readString(),
                        parcel.readLong(),
                        if (parcel.readInt() == 0) null else DPVoiceStyle.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Voice?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * 台词
         */
        data class Caption(
            @SerializedName("text")
            var text: String?,
            @SerializedName("style")
            var style: DPTextStyle?,
            @SerializedName("place_holder")
            var placeholder: Int = 0,
        ) : Serializable, Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Caption> = CaptionCreator()
            }

            /**
             * Reads true only when `placeholder` is exactly 1, so any other stored value reads as
             * false. Setting false always stores 0.
             */
            var isPlaceHolderCaption
                get() = placeholder == 1
                set(value) {
                    placeholder = if (value) {
                        1
                    } else {
                        0
                    }
                }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Order is text, a style flag with the style when present, then `placeholder`;
             * `CaptionCreator` reads `placeholder` last to match.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
                val style1 = style
                if (style1 == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    style1.writeToParcel(dest, flags)
                }
                dest.writeInt(placeholder)
            }

            class CaptionCreator : Parcelable.Creator<Caption> {
                override fun createFromParcel(parcel: Parcel): Caption {
                    return Caption(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else DPTextStyle.CREATOR.createFromParcel(parcel),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Caption?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * 背景
     */
    class Bg(
        /**
         * 背景url
         */
        @SerializedName("url")
        var url: String? = null,
        /**
         * 背景类型 1:用户上传
         */
        @SerializedName("type")
        var type: Int? = 0
    ) : Serializable, Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Bg> = BgCreator()
        }

        /**
         * Not parcelled, and skipped by Gson and Java serialization, so it is null after any of
         * those round trips.
         */
        @Transient
        var defaultBgFile: File? = null

        fun getLocalFile(): File? {
            if (isLocalFile()) {
                url?.let {
                    val uri = Uri.parse(it)
                    return uri.toFile()
                }
            }
            return null
        }

        fun isLocalFile(): Boolean {
            // The prefix test is case-sensitive, and a null url counts as not local.
            return url?.startsWith("file://") ?: false
        }

        /**
         * Type 1 marks a background as uploaded by the user; `userUploadType` checks for that
         * value.
         */
        fun markUserUpload() {
            type = 1
        }

        fun userUploadType(): Boolean {
            // False for null and for every value other than 1, including the default 0.
            return type?.let { it == 1 } ?: false
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * `type` is a nullable Int, so a flag precedes it: a null type writes url then 0, and type
         * 1 writes url, 1, 1.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            type?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: run {
                dest.writeInt(0)
            }
        }

        class BgCreator : Parcelable.Creator<Bg> {
            override fun createFromParcel(parcel: Parcel): Bg {
                // `url` is read first, then the flag; the second `readInt` runs only when the flag
                // is non-zero.
                return Bg(parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<Bg?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order: trackId, index, inPoint, outPoint, durationFixed, then flagged template, action, bg
     * and transition. `SceneTrackDataCreator` must read in this same order, and a field added on
     * one side only shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(trackId)
        dest.writeInt(index)
        dest.writeLong(inPoint)
        dest.writeLong(outPoint)
        dest.writeInt(durationFixed)
        val template1 = template
        if (template1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            template1.writeToParcel(dest, flags)
        }
        val action1 = action
        if (action1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            action1.writeToParcel(dest, flags)
        }
        val bg1 = bg
        if (bg1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bg1.writeToParcel(dest, flags)
        }
        val transition1 = transition
        if (transition1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            transition1.writeToParcel(dest, flags)
        }
    }

    class SceneTrackDataCreator : Parcelable.Creator<DPSceneTrackData> {
        override fun createFromParcel(parcel: Parcel): DPSceneTrackData {
            // Arguments follow the constructor's parameter order, which is also the write order.
            // `trackId` is asserted non-null because it is always written as a non-null String.
            return DPSceneTrackData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Template.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Bg.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Transition.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Required by `Parcelable.Creator` for building typed arrays; the slots start as null.
         */
        override fun newArray(size: Int): Array<DPSceneTrackData?> {
            return arrayOfNulls(size)
        }

    }
}
