/*
 * Forwards each of the four counter events, with its mode, to the listener set by setInnerSupport.
 * While no listener is set, the events are ignored.
 */
package app.media.picker

/**
 * 将计数回调转发给注入的实现；未注入时忽略。
 */
object SupportBridge : CounterListener {
    /**
     * Stays null until `setInnerSupport` is called, and events reported before then are dropped.
     */
    private var innerSupport: CounterListener? = null

    override fun onSelect(mode: Int) {
        if (innerSupport != null) {
            innerSupport!!.onSelect(mode)
        }
    }

    override fun onPageView(mode: Int) {
        if (innerSupport != null) {
            innerSupport!!.onPageView(mode)
        }
    }

    override fun onPreview(mode: Int) {
        if (innerSupport != null) {
            innerSupport!!.onPreview(mode)
        }
    }

    override fun onSubmit(mode: Int) {
        if (innerSupport != null) {
            innerSupport!!.onSubmit(mode)
        }
    }

    /**
     * A later call replaces the earlier listener, and none of the shown methods clears it back to
     * null.
     */
    fun setInnerSupport(innerSupport: CounterListener) {
        SupportBridge.innerSupport = innerSupport
    }
}
