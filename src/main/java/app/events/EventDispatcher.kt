/*
 * Keeps listeners in the order they were added, and dispatch invokes each one with the context
 * held by RtsManager.
 */
package app.events

import rts.core.RtsManager

class EventDispatcher {
    val listeners = arrayListOf<EventListener>()

    fun dispatch() {
        listeners.forEach { it.invoke(RtsManager.context) }
    }

    fun addListener(event: EventListener) {
        listeners.add(event)
    }
}
