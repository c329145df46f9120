package app.events

/**
 * A listener of application-level events (EventDispatcher, RtsManager.dispatchApplicationEvent).
 */
interface ApplicationEventListener : EventListener
