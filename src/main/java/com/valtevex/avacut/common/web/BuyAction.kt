/*
 * Bridge action that, when executed, starts a purchase through the shared BuyFeature, using the
 * store tag and goods id captured at construction.
 */
package com.valtevex.avacut.common.web

import app.bridge.action.AppAction
import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider

class BuyAction(
    private val googleTag: String,
    private val goodsId: String,
    private val buyFeature: BuyFeature
) : AppAction() {
    override fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
        buyFeature.startPurchase(googleTag, goodsId)
    }
}
