/*
 * Set tab for a given category: the default sub tab is a MySetListMenu with the total title and
 * column "0", and each loaded column adds its own.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import cn.sydelia.android.character.editor.spdiy.data.ColumnData
import cn.sydelia.android.character.editor.spdiy.menu.MySetListMenu

class SetClassifier(categoryId: String) : ColumnClassifierBase<MySetListMenu>(categoryId, {
    MySetListMenu(categoryId)
}) {
    override fun createSubTabModel(column: ColumnData): MySetListMenu {
        return MySetListMenu(categoryId, column.columnId, column.title)
    }
}
