/*
 * Abstract base for actions holding a string, func; the default call passes it unchanged to the
 * caller's callJs callback, and subclasses may override call.
 */
package app.bridge.action

import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider

abstract class JsCallAction(val func: String) {
    open fun call(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>, callJs: (String) -> Unit) {
        callJs.invoke(func)
    }
}
