/*
 * Turns a category rule's group into a sequence of Ints, giving an empty sequence when group is
 * null.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule

private object PartIdsSequence : (SpineCategoryRule) -> Sequence<Int> {
    override operator fun invoke(rule: SpineCategoryRule) = rule.group?.asSequence() ?: emptySequence()
}
