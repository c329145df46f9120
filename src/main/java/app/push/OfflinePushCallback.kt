package app.push

/** Told whether an offline push message was taken over by [OfflinePushHandler]. */
fun interface OfflinePushCallback {
    fun onHandled(handled: Boolean)
}
