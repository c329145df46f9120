/*
 * Requests the packages of one set for the given gender, a hundred per page, subscribing on the io
 * scheduler; items pass through unchanged.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import cn.sydelia.android.character.editor.spdiy.data.SetPackageData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class SetPackageListMenu(
    setId: String,
    title: String?,
    gender: Int
) : SetContentMenuModel<SetPackageData>(setId, title, gender) {
    override fun requestPage(page: Int): Observable<List<SetPackageData>> {
        return api.getSetPackageList(setId, gender, page, 100).subscribeOn(Schedulers.io())
    }

}
