/*
 * Creates a main-thread Handler, preferring an asynchronous one, and wraps it in a
 * HandlerDispatcher exposed as mainDispatcher. Any failure while building or casting leaves
 * mainDispatcher null instead of crashing initialization.
 */
package app.thread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

val mainDispatcher: MainDispatcher? = runCatching {
    HandlerDispatcher(createMainHandler(Looper.getMainLooper(), true)) as MainDispatcher
}.getOrNull()

private fun createMainHandler(looper: Looper, async: Boolean): Handler =
    if (async) {
        // API 28 and above exposes Handler.createAsync; older releases use the hidden
        // three-argument constructor, falling back to a plain synchronous Handler if it is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        } else {
            try {
                val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }

@Volatile
private var choreographer: Choreographer? = null
