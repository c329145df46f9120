/*
 * Runs in-app purchases requested by a web page and reports each outcome back to it as an
 * onBuyResult JavaScript call. startPurchase records which page goods id belongs to each store tag
 * and then starts billing. subscribe must already be active so that billing status events reach
 * onPurchaseState on the main thread. That handler shows or hides the loading dialog, shows
 * toasts, maps billing error codes to a result code, and uses the order's tag to look up the goods
 * id the script needs. dispose ends the subscription.
 */
package com.valtevex.avacut.common.web

import errors.BillingErrorMessages
import app.billing.BillingException
import app.billing.BillingManager
import app.billing.PurchaseOrder
import app.bridge.action.JsCallAction
import app.util.ResourceUtils
import com.valtevex.avacut.common.R
import com.evneren.lib.app.component.js.JsViewModel
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.DialogManager
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class BuyFeature(private val jsViewModel: JsViewModel, private val dialogManager: DialogManager) {
    companion object
    /**
     * Maps each store tag to the page's goods id; a later purchase with the same tag overwrites
     * the entry, and entries are never removed.
     */
    private val pendingGoods = mutableMapOf<String, String>()
    private var purchaseSubscription: Disposable? = null
    private fun onPurchaseState(status: PageRequestStatus) {
        if (status is PageRequestStatus.Failure) {
            dialogManager.dismissLoadingDialog()
            LogUtils.e(status.error)
            val tag = (status.key as? PurchaseOrder)?.thirdGoodsId
            val goodsId = tag?.let { pendingGoods[it] }
            LogUtils.d("buy fail: googleTag:$tag, goodsId:$goodsId")
            val billingError = status.error as? BillingException
            // Billing error code mapped to the result code reported to the page
            val ret = when (billingError?.code) {
                // For example, code 1 or 4 gives 3, code 2 or 3 gives 2, code 6 gives 4, and a
                // missing exception or any other code gives 0.
                1, 4 -> 3
                2, 3 -> 2
                6 -> 4
                else -> 0
            }
            // Error codes 1 to 4 end in the delivery-error toast; code 6 shows the exception's
            // description, or the generic payment-failure text, unless the user cancelled.
            when (ret) {
                2, 3 -> {
                    ToastUtils.showResource(R.string.shopping_toast_deliver_error)
                }
                4 -> {
                    if (billingError?.isCancel != true) {
                        ToastUtils.showText(
                            billingError?.description
                                ?: ResourceUtils.getString2(R.string.shopping_error_pay_fail)
                        )
                    }
                }
            }
            // When no goods id is recorded, for instance because the key is not a PurchaseOrder,
            // the page gets no callback.
            if (goodsId.isNullOrEmpty()) {
                // ignore
            } else {
                val err = BillingErrorMessages.getDescription(billingError)
                jsViewModel.emitCallJsFunc(BuyResultScript(goodsId, ret, err))
            }
        } else if (status is PageRequestStatus.Loading) {
            // Loading is handled as the completed purchase: the dialog closes, a success toast
            // appears, and the page receives result 1.
            dialogManager.dismissLoadingDialog()
            ToastUtils.showResource(R.string.shopping_success_purchase)
            val tag = (status.value as? PurchaseOrder)?.thirdGoodsId
            val goodsId = tag?.let { pendingGoods[it] }
            LogUtils.d("buy success: googleTag:$tag, goodsId:$goodsId")
            if (goodsId.isNullOrEmpty()) {
                // ignore
            } else {
                jsViewModel.emitCallJsFunc(
                    BuyResultScript(
                        goodsId,
                        1
                    )
                )
            }
        } else if (status is PageRequestStatus.Idle || status is PageRequestStatus.Success) {
            // Idle and Success statuses show the loading dialog again.
            dialogManager.showLoadingDialog(null, false, false)
        } else {
            // ignore
        }
    }

    /**
     * The tag mapping is stored before billing starts so that the status handler can resolve the
     * goods id.
     */
    fun startPurchase(googleTag: String, goodsId: String) {
        pendingGoods[googleTag] = goodsId
        dialogManager.showLoadingDialog(null, false, false)
        BillingManager.startPurchase(googleTag)
    }

    fun dispose() {
        purchaseSubscription?.dispose()
    }

    fun subscribe() {
        // Skips subscribing again while a live subscription exists, so repeated buy calls do not
        // stack handlers; after dispose, a new subscription is created.
        if (purchaseSubscription?.isDisposed?.not() == true) return
        purchaseSubscription = BillingManager.statusObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { status ->
                onPurchaseState(status)
            }
            .subscribe()
    }

    /**
     * Builds onBuyResult('id', ret,'msg') with both strings escaped for single-quoted literals;
     * msg defaults to empty, as in the success call.
     */
    class BuyResultScript(productId: String, ret: Int, msg: String = "") :
        JsCallAction("onBuyResult('${productId.escapeJs()}', ${ret},'${msg.escapeJs()}')")

}

// Escapes a value for use inside a single-quoted JavaScript string literal.
private fun String.escapeJs(): String =
    replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
