/*
 * Converts a resource info back into a SpineCharacterPart through toSpineCharacterPart, usable
 * directly as a map transform on lists or sequences.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.spine.data.SpineCharacterPart

object ResInfoToPartMapper : (SpineCharacterPartResInfo) -> SpineCharacterPart {
    override fun invoke(resInfo: SpineCharacterPartResInfo): SpineCharacterPart {
        return resInfo.toSpineCharacterPart()
    }
}
