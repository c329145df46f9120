package extraction

/** Where a load or a music extraction stands: loading, progress (0..100), done with its result, or failed. */
sealed class MusicExtractState {
    object Loading : MusicExtractState()
    class Progress(val percent: Int) : MusicExtractState()
    class Success(private val result: Any?) : MusicExtractState() {
        fun data(): Any? = result
    }
    class Error(private val cause: Throwable) : MusicExtractState() {
        fun error(): Throwable = cause
    }
}
