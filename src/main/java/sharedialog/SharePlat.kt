/*
 * Describes one share target: a display title, an icon drawable and the app package that
 * ShareDialogFragment limits its send intent to. The companion holds the built-in targets, and the
 * dialog shows only those in ShareDialogFragment.platforms.
 */
package sharedialog

import app.util.ResourceUtils
import com.valtevex.avacut.common.R

/**
 * @Description 决定了分享选项
 *
 * 如果[packageName]为空就用系统的选择器，即表示通用分享
 */
data class SharePlat(val title: String, val iconRes: Int, val packageName: String) {
    /**
     * Titles are read through ResourceUtils.getString once, when the companion is first
     * initialised, so they keep the language in effect at that moment.
     */
    companion object {
        // 内置的配置
        val facebook: SharePlat = SharePlat(
                ResourceUtils.getString(R.string.share_title_facebook),
                R.drawable.share_icon_facebook_96,
                "com.facebook.katana"
        )

        val twitter: SharePlat = SharePlat(
                ResourceUtils.getString(R.string.share_title_twitter),
                R.drawable.share_icon_twitter_96,
                "com.twitter.android"
        )

        val discord: SharePlat = SharePlat(
                ResourceUtils.getString(R.string.share_title_discord),
                R.drawable.share_icon_discord_96,
                "com.discord"
        )

        val instagram: SharePlat = SharePlat(
                ResourceUtils.getString(R.string.share_title_instagram),
                R.drawable.share_icon_instagram_96,
                "com.instagram.android"
        )

        /**
         * The empty package makes shareTo skip setPackage, which leaves the system chooser open to
         * every app.
         */
        val more: SharePlat = SharePlat(
                ResourceUtils.getString(R.string.share_title_more),
                R.drawable.share_icon_more_96,
                ""
        )

        // TikTok暂且不用
        val tiktok: SharePlat = SharePlat(
                ResourceUtils.getString(R.string.share_title_tiktok),
                R.drawable.share_icon_tiktok_96,
                "com.ss.android.ugc.trill"
        )
    }
}
