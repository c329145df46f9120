/*
 * Hair menu for category "1" that loads 30 packages per page using gender, resId and columnId.
 * Before the list receives the packages, each one is stamped with typeId "1" and this menu's
 * column id.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.CharacterPackage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.util.ResourceUtils

class HairMenuModel(
        columnId: String = "0",
        title: String? = ResourceUtils.getString2(R.string.character_menu_total)
) : CategoryContentMenuModel<CharacterPackage>("1", columnId, title) {

    private fun onHairsLoaded(list: List<CharacterPackage>) {
        list.onEach {
            it.typeId = "1"
            it.columnId = columnId
        }
    }

    override fun requestPage(page: Int): Observable<List<CharacterPackage>> {
        return api.getHairPackageList(page, 30, gender, resId, columnId)
                .doOnNext(this::onHairsLoaded)
                .subscribeOn(Schedulers.io())
    }

}
