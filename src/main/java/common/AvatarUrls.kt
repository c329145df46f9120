package common

import com.evneren.lib.app.utils.ImageUrlProvider

/**
 * Addresses of the avatars shown beside a script's lines.
 */
class AvatarUrls private constructor() {

    companion object {
        @JvmStatic
        val instance: AvatarUrls by lazy { AvatarUrls() }
    }

    fun buildAvatarUrl(avatar: String?): String? = ImageUrlProvider.getFullPath(avatar)

    /** Suit and dynamic characters keep their avatar with their resources: the same full address. */
    fun buildSuitAvatarUrl(avatar: String?): String? = ImageUrlProvider.getFullPath(avatar)

    fun buildResizedUrl(url: String?, width: Int, height: Int): String? = ImageUrlProvider.getThumbnailPath(url, width, height)
}
