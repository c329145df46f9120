/*
 * Exposes native functions to page JavaScript: authorization and device id getters plus purchase,
 * navigation, toast and analytics calls. The action calls check their arguments and queue an
 * AppAction through the JsViewModel instead of acting directly. The getters and trackEvent return
 * their values synchronously.
 */
package com.valtevex.avacut.common.web

import android.webkit.JavascriptInterface
import app.util.DeviceInfo2
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.component.js.JsInterface
import com.evneren.lib.app.component.js.JsViewModel
import com.evneren.lib.core.common.LogUtils
import org.json.JSONObject

class WebJsBridge(jsViewModel: JsViewModel, private val buyFeature: BuyFeature) :
    JsInterface(jsViewModel) {

    companion object {
        /**
         * Returns an empty token until setAuthorizationProvider is called; because it lives in the
         * companion, every bridge instance shares it.
         */
        private var authorizationProvider: () -> String = { "" }

        fun setAuthorizationProvider(provider: () -> String) {
            authorizationProvider = provider
        }
    }

    @JavascriptInterface
    fun getMAuthorization(): String {
        return authorizationProvider()
    }

    @JavascriptInterface
    fun getDeviceId(): String {
        return DeviceInfo2.getLocalDeviceId()
    }

    @JavascriptInterface
    fun buy(googleTag: String?, goodsId: String?) {
        // Subscribes before checking the arguments, so the result handler is active before any
        // purchase starts.
        buyFeature.subscribe()
        googleTag ?: return
        goodsId ?: return
        jsViewModel.emitCallAndroidFunc(BuyAction(googleTag, goodsId, buyFeature))
    }

    @JavascriptInterface
    fun openPostDetail(postId: String?) {
        postId ?: return
        jsViewModel.emitCallAndroidFunc(OpenPostDetailAction(postId))
    }

    @JavascriptInterface
    fun previewImages(images: String, index: Int) {
        // Images arrive as one semicolon-separated string; for example, "a;b" becomes two entries.
        jsViewModel.emitCallAndroidFunc(PreviewImagesAction(images.split(";"), index))
    }

    @JavascriptInterface
    fun jumpToAnimeTemplate(templateId: String?) {
        // A null template id is passed on unchanged, and the action itself skips navigation.
        jsViewModel.emitCallAndroidFunc(JumpToAnimeTemplateAction(templateId))
    }

    @JavascriptInterface
    fun toast(message: String?) {
        message ?: return
        jsViewModel.emitCallAndroidFunc(ToastAction(message))
    }

    @JavascriptInterface
    fun trackEvent(category: String?, action: String?, extra: String?): Boolean {
        if (category.isNullOrEmpty() || action.isNullOrEmpty()) {
            return false
        }
        // Returns true only when tracking completes; malformed extra JSON or any thrown error is
        // logged and yields false.
        return runCatching {
            if (extra.isNullOrEmpty()) {
                BiTracker.trackEventWithParams(category, action)
            } else {
                val json = JSONObject(extra)
                // Each JSON key becomes a string parameter through optString; for example, {"n":1}
                // maps n to "1".
                val params = json.keys().asSequence().associateWith { key ->
                    json.optString(key)
                }.toMutableMap()
                BiTracker.trackEvent(category, action, params)
            }
        }.onFailure {
            LogUtils.e(it)
        }.isSuccess
    }
}
