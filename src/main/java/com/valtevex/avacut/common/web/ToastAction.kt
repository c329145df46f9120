/*
 * Bridge action that shows the message supplied by the page as a toast when executed.
 */
package com.valtevex.avacut.common.web

import app.bridge.action.AppAction
import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.core.common.ToastUtils

class ToastAction(private val message: String) : AppAction() {
    override fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
        ToastUtils.showText(message)
    }
}
