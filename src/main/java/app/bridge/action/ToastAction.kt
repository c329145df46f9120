/*
 * When executed, passes its message, which may be null, to IntentUtils.openUrl together with the
 * context proxy.
 */
package app.bridge.action

import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.utils.IntentUtils

internal class ToastAction(val message: String?) : AppAction() {
    override fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
        IntentUtils.openUrl(contextProxy, message)
    }
}
