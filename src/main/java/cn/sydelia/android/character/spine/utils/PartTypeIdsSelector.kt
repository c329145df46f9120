/*
 * Flattens a category rule into its group ids as a sequence, which is empty when group is null.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule

object PartTypeIdsSelector : (SpineCategoryRule) -> Sequence<Int> {
    override fun invoke(rule: SpineCategoryRule): Sequence<Int> {
        return rule.group?.asSequence() ?: emptySequence()
    }
}
