/*
 * Maps a part to its packageId, which is nullable, so the result can be null.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object PackageIdMapper : (SpineCharacterPart) -> String? {
    override operator fun invoke(part: SpineCharacterPart) = part.packageId
}
