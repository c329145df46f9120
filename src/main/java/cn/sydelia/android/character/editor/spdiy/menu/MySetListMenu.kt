/*
 * Lists the user's sets for one category and column, thirty per page, and stamps each returned
 * item with this menu's categoryId and columnId before subscribers see it.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.MySetData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * columnId defaults to "0" and the title to the total label, which is how SetClassifier builds its
 * default sub tab.
 */
class MySetListMenu(
    categoryId: String,
    columnId: String = "0",
    title: String? = ResourceUtils.getString(R.string.character_menu_total)
) : CategoryContentMenuModel<MySetData>(categoryId, columnId, title) {

    private fun onSetsLoaded(list: List<MySetData>) {
        list.forEach { item ->
            item.setCategoryId(categoryId)
            item.setColumnId(columnId)
        }
    }

    override fun requestPage(page: Int): Observable<List<MySetData>> {
        return api.listMySets(gender, categoryId, resId, page, 30, columnId)
            .doOnNext(this::onSetsLoaded)
            .subscribeOn(Schedulers.io())
    }
}
