/*
 * Bridge action that opens the detail screen of the given post through the Navigator, passing web
 * as the source of the navigation.
 */
package com.valtevex.avacut.common.web

import app.bridge.action.AppAction
import app.navigation.Navigator
import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider

class OpenPostDetailAction(private val postId: String) : AppAction() {
    override fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
        Navigator.get().openPostDetail(
            contextProxy,
            postId,
            source = "web"
        )
    }
}
