/*
 * Tests whether a resource info shares the Spine part category of the captured hand resource; when
 * that reference resource is null, every part fails.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

private class SamePartCategoryMatcher(private val handPartRes: SpineCharacterPartResInfo?)
    : (SpineCharacterPartResInfo) -> Boolean {
    override operator fun invoke(part: SpineCharacterPartResInfo) =
        handPartRes?.isSameSpinePartCategory(part) ?: false
}
