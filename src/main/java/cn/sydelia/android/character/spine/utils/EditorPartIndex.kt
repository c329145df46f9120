/*
 * Maps a category rule to its categoryType, so rules can be indexed or grouped by that Int.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule

private object EditorPartIndex : (SpineCategoryRule) -> Int {
    override operator fun invoke(editor: SpineCategoryRule): Int {
        return editor.categoryType
    }
}
