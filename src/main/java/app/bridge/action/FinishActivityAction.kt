/*
 * When executed, finishes the activity found from the proxy's context; a null context or no
 * activity found leaves everything unchanged.
 */
package app.bridge.action

import app.permission.ContextProxy
import app.permission.findActivity
import com.evneren.lib.app.base.LoadingLifecycleProvider

internal class FinishActivityAction : AppAction() {
    override fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
        contextProxy.context?.let { context ->
            context.findActivity()?.let { activity ->
                activity.finish()
            }
        }
    }
}
