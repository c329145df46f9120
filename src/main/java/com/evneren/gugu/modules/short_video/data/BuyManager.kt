// Stand-in for the resource-package purchase (paid with coins through the app's store): no purchase endpoint exists in
// the tree, so a purchase is never made and buy answers false (not bought).
package com.evneren.gugu.modules.short_video.data

import android.content.Context
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfoAtom
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourcePackageInfo
import io.reactivex.Observable

class BuyManager private constructor() {

    val buyHandler = BuyHandler()

    class BuyHandler {
        /** Emits whether the package was bought: always false here (unpaid). */
        fun buy(context: Context, packageInfo: EditorResourcePackageInfo, atom: EditorResourceInfoAtom?): Observable<Boolean> =
            Observable.just(false)
    }

    companion object {
        @JvmStatic
        val instance: BuyManager by lazy { BuyManager() }
    }
}
