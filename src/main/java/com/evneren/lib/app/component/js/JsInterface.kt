/*
 * Base bridge object whose annotated methods can be called from page JavaScript. Actions are
 * passed to the view model as events rather than run here, while getAppVersionName answers
 * synchronously.
 */
package com.evneren.lib.app.component.js

import android.webkit.JavascriptInterface
import app.bridge.action.FinishActivityAction
import app.bridge.action.ToastAction
import app.util.AppInfo

@Suppress("MemberVisibilityCanBePrivate")
abstract class JsInterface(protected val jsViewModel: JsViewModel) {

    @JavascriptInterface
    fun close() {
        jsViewModel.emitCallAndroidFunc(FinishActivityAction())
    }

    @JavascriptInterface
    fun jumpToBrowser(url: String?) {
        jsViewModel.emitCallAndroidFunc(ToastAction(url))
    }

    /**
     * 获取当前app版本名
     */
    @JavascriptInterface
    fun getAppVersionName(): String {
        return AppInfo.getVersionName()
    }
}
