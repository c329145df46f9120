/*
 * Predicate true when a category rule's categoryType appears in the partTypeGroups array, checked
 * by linear search.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule

class PartTypeGroupMatcher(private val partTypeGroups: Array<Int>) : (SpineCategoryRule) -> Boolean {
    override fun invoke(rule: SpineCategoryRule): Boolean {
        return partTypeGroups.contains(rule.categoryType)
    }
}
