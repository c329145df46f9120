package callback

/**
 * The one listener told how the character picker is used (opened, closed, tab switched); null
 * when nobody listens.
 */
object CallbackHolder {

    interface Callback {
        fun onAttached()
        fun onCharacterDismissed()
        fun onExpressionDismissed()

        /** 1 = static characters tab, 2 = dynamic characters tab. */
        fun onTabChanged(tab: Int)
    }

    @JvmStatic
    var callback: Callback? = null
}
