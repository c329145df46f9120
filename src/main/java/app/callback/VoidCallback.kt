package app.callback

/** A call with no arguments that answers a T. */
fun interface VoidCallback<T> {
    operator fun invoke(): T
}
