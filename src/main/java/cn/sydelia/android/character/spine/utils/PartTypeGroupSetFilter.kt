/*
 * Same test as PartTypeGroupMatcher: keeps category rules whose categoryType is contained in
 * partTypeGroups.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule

class PartTypeGroupSetFilter(private val partTypeGroups: Array<Int>) : (SpineCategoryRule) -> Boolean {
    override fun invoke(rule: SpineCategoryRule): Boolean {
        return partTypeGroups.contains(rule.categoryType)
    }
}
