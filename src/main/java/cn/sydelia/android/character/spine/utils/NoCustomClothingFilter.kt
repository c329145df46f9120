/*
 * Predicate true for parts whose customClothingId fails the isBlankOrZero check, the inverse of
 * EmptyCustomClothingFilter.
 */
package cn.sydelia.android.character.spine.utils

import app.process.isBlankOrZero
import cn.sydelia.android.character.spine.data.SpineCharacterPart

object NoCustomClothingFilter : (SpineCharacterPart) -> Boolean {
    override fun invoke(part: SpineCharacterPart): Boolean {
        return !part.customClothingId.isBlankOrZero()
    }
}
