/*
 * Wires up app-wide services in the pre-init phase: the navigator used by the push handlers,
 * RtsManager with its disk rules, the default work data proxy, the image cache, crash-report user
 * ids and push routing. onInit does nothing, so all setup happens in onPreInit. Push taps are
 * routed by type code to the private handler classes below. Each handler reads the tap's pkValue,
 * its jumpJson or neither, and opens a screen.
 */
package com.valtevex.avacut.init

import android.app.Application
import cn.sydelia.android.core.module.AppModule
import com.valtevex.avacut.R
import com.valtevex.avacut.common.message.PushActionHandler
import com.valtevex.avacut.common.message.PushNotificationRouter
import com.valtevex.avacut.common.utils.CrashUserHelper
import com.valtevex.avacut.upload.UploadManager2
import com.valtevex.avacut.video.WorkshopActivity
import com.valtevex.avacut.video.works.WorkDataProxy
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import video.dummy.EmptyVideoWorks
import json.util.JsonUtils
import app.navigation.Navigator
import app.permission.ContextProxy
import app.error.ErrorReportDispatcher
import rts.core.RtsManager
import app.birthday.UserSession

class AppInit : AppModule() {
    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        if ("official" == "dev" || "official" == "demo") {
            UploadManager2.uploadPathPrefix = "dev/"
        }
        // Must be set before any push tap is handled, because the handlers look the navigator up
        // with Navigator.get() at tap time.
        Navigator.set(ActivityRouterImpl())
        RtsManager.init(app)
        // Directory rules rooted at the parent of the app dir
        RtsManager.diskManagerRTStrategy.configure(
            FileUtils.filesDir.parentFile,
            arrayListOf("/cache/im"),
            arrayListOf(
                "/cache/http",
                "/cache/sys_http",
                "/cache/glide",
                "/cache/download",
                "/files/server/resources",
                "/app_crashrecord",
                "/app_webview",
                "/files/local/ads",
                "/cache/player"
            ),
            arrayListOf("/files/local/asset/Fonts", "/files/server", "/files/server/app")
        )
        // Dispatched only after init and the disk rules above are in place.
        RtsManager.dispatchApplicationEvent()
        WorkDataProxy.DefaultWorkDataProxy.DEFAULT.setProxy(EmptyVideoWorks())
        // Images are cached under the Glide directory, and the default avatar drawable is passed
        // along with it.
        ImageLoader.setCacheConfig(FileUtils.getGlideDir(), R.drawable.ic_avatar_default)
        // The current id (null mapped to "") is emitted first. Only non-empty ids are reported, so
        // an empty or logged-out id never reaches crash reporting.
        UserSession.getUserIdChanges().startWith((UserSession.userId ?: "")).doOnNext {
            if (it.isNotEmpty()) {
                CrashUserHelper.reportUserId(it)
            }
        }.subscribe()

        // Subscribes to one topic and registers each type code from PushConstants with the handler
        // that runs on tap. AD is registered with a handler that does nothing.
        PushNotificationRouter.apply {
            subscribeTopic("AvaKumaAll")
            registerHandlers(
                PushConstants.NEWS to NewsPushHandler(),
                PushConstants.ACTIVITY to ActivityPushHandler(),
                PushConstants.SAFE_ACTIVITY to SafeActivityPushHandler(),
                PushConstants.WORKSHOP to WorkshopPushHandler(),
                PushConstants.CHAT to ChatPushHandler(),
                PushConstants.HOME to HomePushHandler(),
                PushConstants.PROFILE to ProfilePushHandler(),
                PushConstants.NEW_CLOTHING to ClothingPushHandler(),
                PushConstants.INBOX_MESSAGE to InboxPushHandler(),
                PushConstants.AD to NoOpPushHandler(),
                PushConstants.DIALOG to DialogPushHandler()
            )
        }
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
        // do nothing
    }

    /**
     * Type codes are strings, and each one is registered once in onPreInit.
     */
    private object PushConstants {
        const val NEWS = "17"
        const val ACTIVITY = "18"
        const val SAFE_ACTIVITY = "19"
        const val WORKSHOP = "20"
        const val CHAT = "21"
        const val HOME = "22"
        const val PROFILE = "23"
        const val NEW_CLOTHING = "24"
        const val INBOX_MESSAGE = "25"
        const val AD = "26"
        const val DIALOG = "27"
    }

    /**
     * Takes the first comma-separated item of pkValue as the news id and opens it in the web page.
     */
    private class NewsPushHandler : PushActionHandler {

        private val homeUrl: String = "https://h5-static.example/h5/index.html"

        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            // For example, "512,9" gives "512". A null pkValue returns without navigating, but an
            // empty one yields "" and still navigates.
            val newsPk = pkValue?.split(",")?.getOrNull(0) ?: return
            // The current time in milliseconds goes into the query on each tap, and the fragment
            // carries the news id with mode=official.
            val openUri =
                homeUrl + "?timestamp=${System.currentTimeMillis()}/#news/$newsPk?mode=official"
            Navigator.get().openTagPage(contextProxy, openUri)

        }
    }

    private class ActivityPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            val eventPk = pkValue?.split(",")?.getOrNull(0)
            // The elvis return runs before openTagPage, so a null pkValue opens nothing. The first
            // item itself is passed as the page target.
            Navigator.get().openTagPage(contextProxy, eventPk ?: return)
        }
    }

    /**
     * Works like ActivityPushHandler, except that a failure while splitting or navigating is
     * logged and sent to ErrorReportDispatcher instead of propagating.
     */
    private class SafeActivityPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            try {
                val eventPk = pkValue?.split(",")?.getOrNull(0)
                Navigator.get().openTagPage(contextProxy, eventPk ?: return)
            } catch (ex: Exception) {
                LogUtils.e(ex)
                ErrorReportDispatcher.report(ex)
            }
        }
    }

    /**
     * Ignores pkValue and jumpJson. Like the chat, home, profile, inbox and dialog handlers below,
     * it always opens the same screen.
     */
    private class WorkshopPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            WorkshopActivity.start(contextProxy)
        }
    }

    private class ChatPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            Navigator.get().openRankings(contextProxy)
        }
    }

    private class HomePushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            Navigator.get().openMedalList(contextProxy)
        }
    }

    private class ProfilePushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            Navigator.get().openInviteFriends(contextProxy)
        }
    }

    /**
     * Parses jumpJson as PushNewClothingInfo and opens character creation with its fields.
     */
    private class ClothingPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            // A null or empty jumpJson returns before any parsing.
            if (jumpJson.isNullOrEmpty()) return
            val newClothingInfo: PushNewClothingInfo =
                JsonUtils.fromJson(jumpJson, PushNewClothingInfo::class.java)
            // A null gender is sent as 0, and categoryType and blockKey become the named genreId
            // and genre arguments.
            Navigator.get().openCreateSpineCharacter(
                contextProxy,
                false,
                newClothingInfo.gender ?: 0,
                newClothingInfo.bodyTemplateId,
                0,
                genreId = newClothingInfo.categoryType,
                genre = newClothingInfo.blockKey
            )
        }
    }

    private class InboxPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            Navigator.get().openMessages(contextProxy)
        }
    }

    /**
     * Registered for AD, so those taps are consumed without opening anything.
     */
    private class NoOpPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
        }
    }

    private class DialogPushHandler : PushActionHandler {
        override fun handleTap(contextProxy: ContextProxy, pkValue: String?, jumpJson: String?) {
            Navigator.get().openUserSpace(contextProxy)
        }
    }
}
