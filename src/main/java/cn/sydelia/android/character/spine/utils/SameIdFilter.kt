/*
 * Predicate matching parts whose id equals the id of the part given at construction, compared with
 * ==.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

class SameIdFilter(private val part: SpineCharacterPart) : (SpineCharacterPart) -> Boolean {
            override fun invoke(other: SpineCharacterPart): Boolean {
                return part.id == other.id
            }
        }
