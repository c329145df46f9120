package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

/**
 * Matches by id only, and the other fields of the two parts are ignored.
 */
class SameIdFilter(private val part: SpineCharacterPart) : (SpineCharacterPart) -> Boolean {
            override fun invoke(p1: SpineCharacterPart): Boolean {
                return part.id == p1.id
            }
        }
