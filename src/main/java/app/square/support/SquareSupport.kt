package app.square.support

import com.valtevex.avacut.square.post.UserInfo

/**
 * What the square needs from the app: the signed-in user's info (null when there is none).
 */
interface SquareSupport {
    fun getUserInfo(): UserInfo?
}
