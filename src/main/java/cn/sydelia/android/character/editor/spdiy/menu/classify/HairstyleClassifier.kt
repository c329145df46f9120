/*
 * Hairstyle tab fixed to category "1", with a default HairMenuModel plus one HairMenuModel per
 * loaded column, built from that column's columnId and title.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import cn.sydelia.android.character.editor.spdiy.data.ColumnData
import cn.sydelia.android.character.editor.spdiy.menu.HairMenuModel

class HairstyleClassifier : ColumnClassifierBase<HairMenuModel>("1", {
    HairMenuModel()
}) {
    protected override fun createSubTabModel(column: ColumnData): HairMenuModel {
        return HairMenuModel(column.columnId, column.title)
    }
}
