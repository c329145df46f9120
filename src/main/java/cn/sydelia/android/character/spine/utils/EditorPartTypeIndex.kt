/*
 * Function object that returns a category rule's categoryType as an Int key.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule

private object EditorPartTypeIndex : (SpineCategoryRule) -> Int {
    override operator fun invoke(editor: SpineCategoryRule) = editor.categoryType
}
