package app.events

import android.app.Application

/**
 * An application-level rts event listener; EventDispatcher invokes it with the application.
 */
interface EventListener {
    fun invoke(application: Application)
}
