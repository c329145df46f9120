/*
 * Loads packages of the given category at 30 per page. Each request passes gender, columnId and
 * the resId kept by CategoryContentMenuModel. Every loaded package is stamped with this menu's
 * column id.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.util.ResourceUtils

class SpPackageMenuModel(categoryId: String,
                         columnId: String = "0",
                         title: String? = ResourceUtils.getString2(R.string.character_menu_total))
    : CategoryContentMenuModel<CharacterPackage>(categoryId, columnId, title) {

    private fun onPackagesLoaded(list: List<CharacterPackage>) {
        list.onEach { it.columnId = columnId }
    }

    override fun requestPage(page: Int): Observable<List<CharacterPackage>> {
        return api.listCategoryPackages(categoryId, gender, resId, page, 30, columnId)
                .subscribeOn(Schedulers.io()).doOnNext(this::onPackagesLoaded)
    }
}
