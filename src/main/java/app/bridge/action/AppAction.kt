package app.bridge.action

import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider

/**
 * An action a web page asks the app to run through the JS bridge; the page's screen runs it with
 * itself as contextProxy.
 */
abstract class AppAction {
    abstract fun execute(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>)
}
