/*
 * Turns a tapped home banner into a navigation action, chosen by the banner's numeric type. Each
 * branch reads the link or id the banner carries and asks the navigator, the system or the push
 * router to open it. The result tells the caller whether the banner was handled: false when the
 * type is unknown, when a needed field is null, or when login is required first.
 */
package com.valtevex.avacut.common.banner

import android.content.Intent
import android.net.Uri

import app.error.ErrorReportDispatcher
import app.navigation.Navigator
import app.permission.ContextProxy

import com.valtevex.avacut.common.message.PushNotificationRouter
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.LogUtils

object BannerActionHandler {

    /**
     * Shared by every caller and read each time a type 1 banner opens, so setting it changes the
     * mode query of all later type 1 URLs.
     */
    var mode = ""

    const val HOME_URL = "https://static.example/h5/index.html"

    fun handleAction(
        info: HomeBannerInfo,
        contextProxy: ContextProxy,
        biSource: String?
    ): Boolean {
        when (info.type) {
            1 -> {
                // The current time goes into the URL before the fragment, so each open builds a
                // different address.
                val url =
                    "$HOME_URL?timestamp=${System.currentTimeMillis()}/#news/${info.resourceId}?mode=${mode}"
                Navigator.get().openTagPage(contextProxy, url)
            }
            3 -> {
                try {
                    val it = Intent(Intent.ACTION_VIEW)
                    it.data = Uri.parse(info.resourceLink)
                    contextProxy.startActivity(it)
                } catch (e: Exception) {
                    ErrorReportDispatcher.report(e)
                    LogUtils.e(e)
                }
            }
            2 -> {
                // Without a link there is nothing to open, so the banner counts as not handled.
                val link = info.resourceLink ?: return false
                Navigator.get().openTagPage(contextProxy, link)
            }
            4 -> {
                val id = info.resourceId ?: return false
                Navigator.get().openPostDetail(contextProxy, id)
            }
            5 -> {
                val id = info.resourceId ?: return false
                Navigator.get().openPostDetail(contextProxy, id, source = biSource)
            }
            6 -> {
                // A logged-out user gets the login prompt instead, and false tells the caller that
                // the rankings were not opened.
                if (!AccountProvider.isLoggedIn()) {
                    Navigator.get().openLoginPrompt(contextProxy, false)
                    return false
                }
                Navigator.get().openRankings(contextProxy)
            }
            8 -> {
                Navigator.get().openMessages(contextProxy)
            }
            7 -> {
                PushNotificationRouter.dispatchClick(
                    contextProxy,
                    "24",
                    "",
                    info.resourceLink
                )
            }
            else -> {
                // Unknown types are left to the caller by returning false.
                return false
            }
        }
        return true
    }
}
