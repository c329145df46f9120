package state

/** How a music search ended: with its result, or failed. */
sealed class MusicExtractState {
    class Success(private val result: Any?) : MusicExtractState() {
        fun data(): Any? = result
    }
    class Error(private val cause: Throwable) : MusicExtractState() {
        fun error(): Throwable = cause
    }
}
