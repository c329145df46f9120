package stateful

/** Asked to run the failed work again. */
fun interface RetryListener {
    fun retry()
}
