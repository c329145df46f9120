/*
 * Singleton SquareSupport that forwards getUserInfo to whichever delegate was installed.
 */
package app.square.support

import com.valtevex.avacut.square.post.UserInfo

object SupportHolder : SquareSupport {

    private var support: SquareSupport? = null

    override fun getUserInfo(): UserInfo? {
        // Returns null until setSupport has run.
        return support?.getUserInfo()
    }

    fun setSupport(support: SquareSupport) {
        this.support = support
    }
}
