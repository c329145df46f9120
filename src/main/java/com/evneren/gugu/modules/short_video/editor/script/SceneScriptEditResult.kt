/*
 * Carries the edited scenes and character configs back from the script editor as a Parcelable.
 * Each list is written as its count followed by its elements.
 */
package com.evneren.gugu.modules.short_video.editor.script

import android.os.Parcel
import android.os.Parcelable

import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig.CharacterConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

data class SceneScriptEditResult(
    val newScenesList: List<DPSceneTrackData>,
    val characterConfigs: List<CharacterConfig>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads in this exact order: the scene count and scenes, then the config
        // count and configs. Changing one side without the other misreads the parcel.
        dest.writeInt(newScenesList.size)
        newScenesList.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(characterConfigs.size)
        characterConfigs.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<SceneScriptEditResult> {
        override fun createFromParcel(parcel: Parcel): SceneScriptEditResult {
            return SceneScriptEditResult(
                newScenesList = parcel.readInt().let { size ->
                    ArrayList<DPSceneTrackData>(size).apply {
                        repeat(size) {
                            add(DPSceneTrackData.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                characterConfigs = parcel.readInt().let { size ->
                    ArrayList<CharacterConfig>(size).apply {
                        repeat(size) {
                            add(CharacterConfig.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<SceneScriptEditResult?> {
            return arrayOfNulls(size)
        }
    }
}
