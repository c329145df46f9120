package com.evneren.gugu.modules.short_video.replaceactor.scene

import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.video.engine.core.data.DPVideoGlobalConfig
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData

/**
 * One actor slot of the scene: its action, the character picked for it (null: none yet) and the
 * video's cast by character id. isEmpty: the slot has no actor and no pick.
 */
class ReplaceActorItem(
    val action: DPSceneTrackData.Action,
    val characterResource: CharacterResourceData?,
    val isEmpty: Boolean,
    val characterConfigs: Map<String?, DPVideoGlobalConfig.CharacterConfig>,
    val isSelected: Boolean
) {
    /** There is an actor or a pick to clear. */
    val isClearable: Boolean
        get() = characterResource != null || action.character != null
}
