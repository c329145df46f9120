/*
 * Pairs a part with its nullable packageId as key, giving the same result as ByPackageIdKey.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

object PackageIdKeyPairer : (SpineCharacterPart) -> Pair<String?, SpineCharacterPart> {
    override fun invoke(part: SpineCharacterPart): Pair<String?, SpineCharacterPart> {
        return part.packageId to part
    }
}
