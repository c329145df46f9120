package app.media.picker

/**
 * 将计数回调转发给注入的实现；未注入时忽略。
 */
object SupportBridge : CounterListener {
    /**
     * Stays null until `setInnerSupport` is called, and counts reported before then are dropped.
     */
    private var innerSupport: CounterListener? = null

    override fun onCountA(count: Int) {
        if (innerSupport != null) {
            innerSupport!!.onCountA(count)
        }
    }

    override fun onCountB(count: Int) {
        if (innerSupport != null) {
            innerSupport!!.onCountB(count)
        }
    }

    override fun onCountC(count: Int) {
        if (innerSupport != null) {
            innerSupport!!.onCountC(count)
        }
    }

    override fun onCountD(count: Int) {
        if (innerSupport != null) {
            innerSupport!!.onCountD(count)
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setInnerSupport(innerSupport: CounterListener) {
        SupportBridge.innerSupport = innerSupport
    }
}
