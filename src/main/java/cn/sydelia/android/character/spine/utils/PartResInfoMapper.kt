package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.spine.data.SpineCharacterPart

/**
 * Lets SpineCharacterPartResInfo.createFromPart be passed to map as a reusable function.
 */
object PartResInfoMapper : (SpineCharacterPart) -> SpineCharacterPartResInfo {
    override fun invoke(part: SpineCharacterPart): SpineCharacterPartResInfo {
        return SpineCharacterPartResInfo.createFromPart(part)
    }
}
