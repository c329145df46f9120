/*
 * Pages a set's packages, thirty per page, and before subscribers see a page, tags each package
 * with this menu's setId, categoryTag and sortOrder.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class SpCharacterPackageMenu(
    setId: String,
    title: String?,
    gender: Int,
    private val categoryTag: String?,
    private val sortOrder: Int
) : SetContentMenuModel<CharacterPackage>(setId, title, gender) {

    private fun onPackagesLoaded(list: List<CharacterPackage>) {
        list.forEach { pkg ->
            pkg.setId = setId
            pkg.categoryTag = categoryTag
            pkg.sortOrder = sortOrder
            // 从第一个部件推导分类
            val parts = pkg.parts
            // A package with null or empty parts keeps whatever category it arrived with;
            // otherwise the category of its first part is copied over.
            if (parts != null && parts.size > 0) {
                pkg.category = parts[0].category
            }
        }
    }

    override fun requestPage(page: Int): Observable<List<CharacterPackage>> {
        return api.listMySetPackages(setId, page, 30, gender)
            .doOnNext(this::onPackagesLoaded)
            .subscribeOn(Schedulers.io())
    }

}
