/*
 * Predicate that keeps parts whose category part number equals the partId given at construction.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

class CategoryPartFilter(private val partId: Int) : (SpineCharacterPart) -> Boolean {
                override fun invoke(part: SpineCharacterPart): Boolean {
                    return part.category.part == partId
                }
            }
