package feedback

/**
 * A one-off event for the screen: Empty (work started), Dismissed (work ended), or Error with the
 * message to show.
 */
sealed class ToastEvent {
    object Empty : ToastEvent()

    object Dismissed : ToastEvent()

    class Error @JvmOverloads constructor(val message: String?, val error: Throwable? = null) : ToastEvent()
}
