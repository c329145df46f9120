package app.guide

/**
 * Lets one guide overlay show at a time: isShowing() claims the slot and answers whether this
 * guide may show (false while another one is up); release() frees it when that guide is dismissed.
 */
object GuideFlags {
    private var showing = false

    @Synchronized
    fun isShowing(): Boolean {
        if (showing) return false
        showing = true
        return true
    }

    @Synchronized
    fun release() {
        showing = false
    }
}
