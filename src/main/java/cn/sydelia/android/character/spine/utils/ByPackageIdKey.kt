/*
 * Maps a part to a pair of its nullable packageId and the part, for keying parts by package.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

object ByPackageIdKey : (SpineCharacterPart) -> Pair<String?, SpineCharacterPart> {
    override fun invoke(part: SpineCharacterPart): Pair<String?, SpineCharacterPart> {
        return part.packageId to part
    }
}
