/*
 * Defines the two `Parcelable` payloads used by the actor-replacement flow. `ReplaceResult`
 * carries actions, an aside config and character configs. `ReplaceParam` carries the same kinds of
 * data, but its aside config is optional, and it adds an enabled flag and an optional set of
 * selected ids. Each `writeToParcel` writes its fields in a fixed order, and the matching
 * `CREATOR` reads them back in exactly that order. Lists are written as a count followed by the
 * elements, and nullable fields get a leading 1 or 0 presence flag, so any change to one side must
 * be mirrored on the other.
 */
package com.evneren.gugu.modules.short_video.replaceactor

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

interface ISceneReplaceActorDataDriver {

    /**
     * All fields are non-null, so the aside config is written without a presence flag and the
     * reader expects it to always be present.
     */
    class ReplaceResult(
        val actions: List<DPSceneTrackData.Action>,
        val asideConfig: DPVideoGlobalConfig.AsideConfig,
        val characters: List<DPVideoGlobalConfig.CharacterConfig>
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout: action count, each action, aside config, character count, each character. For
         * example, 2 actions and 1 character give the int 2, two action records, the aside record,
         * the int 1 and then one character record.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(actions.size)
            for (action in actions) {
                action.writeToParcel(out, flags)
            }
            asideConfig.writeToParcel(out, flags)
            out.writeInt(characters.size)
            for (character in characters) {
                character.writeToParcel(out, flags)
            }
        }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReplaceResult> = ResultCreator()

            private class ResultCreator : Parcelable.Creator<ReplaceResult> {
                override fun createFromParcel(parcel: Parcel): ReplaceResult {
                    val actions = mutableListOf<DPSceneTrackData.Action>()
                    // The same `size` variable is reused for the character count read further
                    // down.
                    var size = parcel.readInt()
                    repeat(size) {
                        actions.add(DPSceneTrackData.Action.CREATOR.createFromParcel(parcel))
                    }
                    // The result is asserted non-null to satisfy the non-null `asideConfig`
                    // constructor parameter.
                    val asideConfig = DPVideoGlobalConfig.AsideConfig.CREATOR.createFromParcel(parcel)!!
                    val characters = mutableListOf<DPVideoGlobalConfig.CharacterConfig>()
                    size = parcel.readInt()
                    repeat(size) {
                        characters.add(DPVideoGlobalConfig.CharacterConfig.CREATOR.createFromParcel(parcel))
                    }
                    return ReplaceResult(actions, asideConfig, characters)
                }

                override fun newArray(size: Int): Array<ReplaceResult?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    /**
     * With all parameters left at their defaults, the object has empty lists, no aside config, the
     * enabled flag on and no selection.
     */
    class ReplaceParam(
        val action: List<DPSceneTrackData.Action> = emptyList(),
        val asideConfig: DPVideoGlobalConfig.AsideConfig? = null,
        val characterConfigs: List<DPVideoGlobalConfig.CharacterConfig> = emptyList(),
        val enabled: Boolean = true,
        val selectedIds: HashSet<String>? = null,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(action.size)
            for (item in action) {
                item.writeToParcel(out, flags)
            }

            // Writes 1 followed by the record when an aside config is present, or a lone 0 when it
            // is absent.
            asideConfig?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)

            out.writeInt(characterConfigs.size)
            for (config in characterConfigs) {
                config.writeToParcel(out, flags)
            }

            // The boolean is stored as an int, because it is written with `writeInt` rather than a
            // boolean write.
            out.writeInt(if (enabled) 1 else 0)

            // Layout: presence flag, then the set size, then each id as a string. The iteration
            // order of a `HashSet` is not fixed, but the ids are read back into a set, so the
            // order does not matter.
            selectedIds?.let {
                out.writeInt(1)
                it.size.let { size ->
                    out.writeInt(size)
                    it.forEach { id ->
                        out.writeString(id)
                    }
                }
            } ?: out.writeInt(0)

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReplaceParam> = ParamCreator()

            private class ParamCreator : Parcelable.Creator<ReplaceParam> {
                // Reads each field in exactly the order that `writeToParcel` wrote it.
                override fun createFromParcel(parcel: Parcel): ReplaceParam {

                    val action = mutableListOf<DPSceneTrackData.Action>()
                    parcel.readInt().let {
                        repeat(it) {
                            action.add(DPSceneTrackData.Action.CREATOR.createFromParcel(parcel))
                        }
                    }

                    var asideConfig: DPVideoGlobalConfig.AsideConfig? = null
                    // A flag of 0 leaves `asideConfig` null and consumes nothing further from the
                    // parcel.
                    parcel.readInt().let {
                        if (it != 0) {
                            asideConfig = DPVideoGlobalConfig.AsideConfig.CREATOR.createFromParcel(parcel)
                        }

                    }

                    val characterConfigs = mutableListOf<DPVideoGlobalConfig.CharacterConfig>()
                    parcel.readInt().let {
                        repeat(it) {
                            characterConfigs.add(DPVideoGlobalConfig.CharacterConfig.CREATOR.createFromParcel(parcel))
                        }
                    }

                    // Any nonzero int is read as true.
                    val enabled = parcel.readInt() != 0

                    var selectedIds: HashSet<String>? = null
                    parcel.readInt().let {
                        if (it != 0) {
                            selectedIds = HashSet()
                            parcel.readInt().let { size ->
                                repeat(size) {
                                    // `readString` can return null, but the set stores non-null
                                    // strings, so a null read is replaced before it is added.
                                    selectedIds!!.add(parcel.readString() ?: "")
                                }

                            }
                        }
                    }
                    return ReplaceParam(action, asideConfig, characterConfigs, enabled, selectedIds)
                }

                override fun newArray(size: Int): Array<ReplaceParam?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
