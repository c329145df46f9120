package feedback

/**
 * The state of a piece of work a screen shows: Loading while it runs, Success or Dismissed when
 * it ends, Empty when there is nothing to show, Error/Failed with a message for the user.
 */
sealed class LoadingState {
    object Loading : LoadingState()

    object Success : LoadingState()

    object Dismissed : LoadingState()

    object Empty : LoadingState()

    open class Error @JvmOverloads constructor(val message: String?, val error: Throwable? = null) : LoadingState()

    class Failed @JvmOverloads constructor(message: String?, error: Throwable? = null) : Error(message, error)
}
