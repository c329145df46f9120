/*
 * Category tab whose default sub tab is an SpPackageMenuModel for the whole category; each loaded
 * column adds one scoped to that column and its title.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import cn.sydelia.android.character.editor.spdiy.data.ColumnData
import cn.sydelia.android.character.editor.spdiy.menu.SpPackageMenuModel

class CategoryClassifier(categoryId: String) : ColumnClassifierBase<SpPackageMenuModel>(categoryId, {
    SpPackageMenuModel(categoryId)
}) {
    override fun createSubTabModel(column: ColumnData): SpPackageMenuModel {
        return SpPackageMenuModel(categoryId, column.columnId, column.title)
    }
}
