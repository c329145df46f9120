package text

import app.util.AppContext

object TextHelper {

    /** A string resource with its styling (bold, colour... markup) kept. */
    @JvmStatic
    fun getStyledString(resId: Int): CharSequence = AppContext.getApplication().getText(resId)
}
