package app.events

/**
 * Base class of the application-level rts strategies.
 */
abstract class AbstractEventListener : EventListener
