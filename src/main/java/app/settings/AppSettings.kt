/*
 * Holds the app's persisted settings as typed Kotlin properties. Each property is backed by a
 * delegate that reads and writes one key in the PreferenceStore this class extends. Initializers
 * and init blocks run top to bottom, so each key's debug registration happens before its delegate
 * object is built. The public vars at the bottom only forward to the stored delegates, so reading
 * or assigning one goes straight to that delegate's getValue or setValue.
 */
package app.settings

import com.evneren.gugu.data.center.KeyRegistry
import com.evneren.lib.core.common.PreferenceStore
import app.util.AppContext
import kotlin.properties.ReadWriteProperty

/**
 * The delegates below take this instance as their store, so every key here lives in the store
 * named by SP_NAME.
 */
class AppSettings : PreferenceStore(SP_NAME, "global_setting") {
    companion object {
        private const val SP_NAME = "kuma_app_settings"
    }

    // Each key is registered with the key registry before its delegate is created, when enabled.
    init {
        // Runs only in debuggable builds. The delegates are built either way, so
        // turning it off affects registration only, not storage.
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "unOpenNotificationPermissionDataRecord")
        }
    }
    /**
     * The delegate returns 0L until this key has been written, and every other delegate here falls
     * back to its default in the same way.
     */
    private val unOpenNotificationRecordDelegate: ReadWriteProperty<Any, Long> = LongPrefProperty(this, "unOpenNotificationPermissionDataRecord", 0L)
    init {
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "closeNotificationTip")
        }
    }
    private val closeNotificationTipDelegate: ReadWriteProperty<Any, Boolean> = BoolPrefProperty(this, "closeNotificationTip", false)
    init {
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "is_google_play_review")
        }
    }
    private val googlePlayReviewDelegate: ReadWriteProperty<Any, Boolean> = ReviewFlagPrefProperty(this, "is_google_play_review", false)
    init {
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "first_check_google_play_review_time")
        }
    }
    private val firstCheckReviewTimeDelegate: ReadWriteProperty<Any, Long> = TimestampPrefProperty(this, "first_check_google_play_review_time", 0L)
    init {
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "create_video_count")
        }
    }
    private val createVideoCountDelegate: ReadWriteProperty<Any, Int> = CountPrefProperty(this, "create_video_count", 0)
    init {
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "dress_up_cloths_count")
        }
    }
    private val dressUpClothsCountDelegate: ReadWriteProperty<Any, Int> = DressUpCountPrefProperty(this, "dress_up_cloths_count", 0)
    init {
        if (AppContext.isDebuggable()) {
            KeyRegistry.register(hashCode(), "notice_update_app_version")
        }
    }
    private val noticeUpdateAppVersionDelegate: ReadWriteProperty<Any, Int> = VersionPrefProperty(this, "notice_update_app_version", 0)
    /**
     * These forwarding properties must stay below the delegate fields. The by-expression is
     * evaluated at this point in construction, and a field declared further down would still be
     * null here.
     */
    var unOpenNotificationPermissionDataRecord: Long by unOpenNotificationRecordDelegate
    var closeNotificationTip: Boolean by closeNotificationTipDelegate
    var isGooglePlayReview: Boolean by googlePlayReviewDelegate
    var firstCheckGooglePlayReviewTime: Long by firstCheckReviewTimeDelegate
    var createVideoCount: Int by createVideoCountDelegate
    var dressUpClothsCount: Int by dressUpClothsCountDelegate
    var noticeUpdateAppVersion: Int by noticeUpdateAppVersionDelegate
    /**
     * These three create their delegates inline and have no registration step, so they are not
     * passed to KeyRegistry even in debuggable builds.
     */
    var showNewbieGuide: Boolean by BoolPrefProperty(this, "show_newbie_guide", true)
    var firstLaunchTime: Long by LongPrefProperty(this, "first_launch_time", 0L)
    var lastPushPopupTime: Long by LongPrefProperty(this, "last_push_popup_time", 0L)
}
