/*
 * Predicate that keeps parts whose customClothingId passes the isBlankOrZero check;
 * NoCustomClothingFilter is its exact negation.
 */
package cn.sydelia.android.character.spine.utils

import app.process.isBlankOrZero
import cn.sydelia.android.character.spine.data.SpineCharacterPart

object EmptyCustomClothingFilter : (SpineCharacterPart) -> Boolean {
        override fun invoke(part: SpineCharacterPart): Boolean {
            return part.customClothingId.isBlankOrZero()
        }
    }
