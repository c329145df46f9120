/*
 * Drives Google Play in-app updates. checkForUpdate asks Play for update info and, based on
 * priority and whether the check was manual, starts a flexible or an immediate flow.
 * registerUpdateChecks resumes an immediate flow already underway and reacts to a finished
 * download. Both paths can show a snackbar whose action calls completeUpdate on the manager last
 * saved by checkForUpdate. Update info arrives asynchronously, so each result is acted on only if
 * the activity is still alive.
 */
package com.valtevex.avacut.common.utils

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.view.View
import cn.sydelia.android.core.util.ActivityStackUtil
import com.valtevex.avacut.common.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import app.settings.ViewBindingFactory
import java.lang.ref.WeakReference

object AppUpdateHelper {


    private const val UPDATE_REQUEST_CODE_FLEXIBLE = 500001
    private const val UPDATE_REQUEST_CODE_IMMEDIATE = 500002
    private const val UPDATE_TAG = "GooglePlayAppUpdateUtil"
    /**
     * Set by checkForUpdate and read only by onCompleteClick. Until checkForUpdate has run once it
     * stays null, and the snackbar action then does nothing.
     */
    private var appUpdateManager: AppUpdateManager? = null

    fun checkForUpdate(activity: Activity, isManual: Boolean = false) {
        // The async listener captures only a weak reference, so a finished activity is not kept
        // alive while Play answers.
        val activityWeakRef = WeakReference(activity)
        val appUpdateManager =
            AppUpdateManagerFactory.create(activity).apply { AppUpdateHelper.appUpdateManager = this }
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            handleUpdateInfo(activityWeakRef, isManual, appUpdateManager, appUpdateInfo)
        }
    }

    private fun handleUpdateInfo(
        activityWeakRef: WeakReference<Activity>,
        isManual: Boolean,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo
    ) {
        // If the activity was collected before Play answered, the result is dropped silently.
        val activity = activityWeakRef.get() ?: return
        LogUtils.i(
            UPDATE_TAG,
            "updateAvailability:${appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE}"
        )
        LogUtils.i(UPDATE_TAG, "updatePriority:${appUpdateInfo.updatePriority()}")
        LogUtils.i(UPDATE_TAG, "availableVersionCode:${appUpdateInfo.availableVersionCode()}")
        LogUtils.i(
            UPDATE_TAG,
            "isUpdateTypeAllowed:${appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)}"
        )
        when {
            appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE -> {
                //  No Available update
                if (isManual) {
                    ToastUtils.show(R.string.current_version_newest)
                }
            }
            else -> {
                // This is the version code last offered automatically. An automatic check skips a
                // version it has already offered: with 42 stored and 42 available, isNewVersion is
                // false unless the check is manual.
                val localVersionCode = ViewBindingFactory.create().noticeUpdateAppVersion
                // 手动检查更新,均弹出弹窗
                val isNewVersion = isManual || appUpdateInfo.availableVersionCode() != localVersionCode
                // Priorities 0 to 3 take the flexible route. A manual check takes it at any
                // priority, as long as Play allows a flexible update.
                val shouldRequestForceUpdate =
                    isManual || appUpdateInfo.updatePriority() <= 3
                if (shouldRequestForceUpdate && isNewVersion && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    //  Request Flexible Update. Still Available update
                    if (!isManual) {
                        ViewBindingFactory.create()
                            .noticeUpdateAppVersion = appUpdateInfo.availableVersionCode()
                    }
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        UPDATE_REQUEST_CODE_FLEXIBLE
                    )
                    // The listener is how the flexible download's completion is noticed, so the
                    // snackbar can be shown.
                    appUpdateManager.registerListener(installListener)
                } else {
                    LogUtils.i(
                        UPDATE_TAG,
                        "isUpdateTypeAllowed(AppUpdateType.IMMEDIATE):${appUpdateInfo.isUpdateTypeAllowed(
                            AppUpdateType.IMMEDIATE
                        )}"
                    )
                    // Reached when the flexible route was not taken. For example, priority 5 with
                    // immediate allowed starts a blocking update. Priority 2 with an already
                    // offered version ends here silently on an automatic check.
                    if (appUpdateInfo.updatePriority() >= 4 && appUpdateInfo.isUpdateTypeAllowed(
                            AppUpdateType.IMMEDIATE
                        )
                    ) {
                        //  Request Immediate Update. Still Available update
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity, UPDATE_REQUEST_CODE_IMMEDIATE
                        )
                    } else {
                        //   No available update
                        if (isManual) {
                            ToastUtils.show(R.string.current_version_newest)
                        }
                    }
                }
            }
        }
    }

    private val installListener = InstallStateUpdatedListener { state ->
        onInstallStateUpdate(state)
    }

    private fun onInstallStateUpdate(state: InstallState) {
        val installStatus = state.installStatus()
        // 下载完成
        if (installStatus == InstallStatus.DOWNLOADED) {
            showDownloadedSnackbar()
        }
    }


    /**
     * Only logs. The hosting activity has to pass its results here, and nothing else in this
     * helper depends on them.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.i(UPDATE_TAG, "onActivityResult--requestCode$requestCode--resultCode$resultCode")
        when (requestCode) {
            UPDATE_REQUEST_CODE_FLEXIBLE -> {
                if (resultCode == RESULT_OK) {
                    LogUtils.i(UPDATE_TAG, "soft update start download app update")
                }
            }
            UPDATE_REQUEST_CODE_IMMEDIATE -> {
                if (resultCode == RESULT_OK) {
                    LogUtils.e(UPDATE_TAG, "force update start download app update")
                }
            }
        }
    }

    /**
     * Creates a fresh manager and issues two separate info requests. One restarts an immediate
     * update that is still in progress. The other shows the snackbar for a flexible download that
     * has already finished.
     */
    fun registerUpdateChecks(activity: Activity) {

        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        val WEAK_ACTIVITY = WeakReference<Activity>(activity)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            startImmediateUpdate(WEAK_ACTIVITY, appUpdateManager, appUpdateInfo)
        }

        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            checkDownloaded(appUpdateInfo)
        }
    }

    private fun startImmediateUpdate(
        WEAK_ACTIVITY: WeakReference<Activity>,
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo
    ) {
        val activity = WEAK_ACTIVITY.get() ?: return
        // Only a developer-triggered update still in progress with priority 4 or more is resumed.
        // This matches the threshold that starts immediate updates in handleUpdateInfo.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            && appUpdateInfo.updatePriority() >= 4
        ) {
            //  Continue start immediate update
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity, UPDATE_REQUEST_CODE_IMMEDIATE
            )
        }
    }

    private fun checkDownloaded(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showDownloadedSnackbar()
        }
    }

    /**
     * Displays the snackbar notification and call to action.
     * Needed only for Flexible app update
     */
    private fun showDownloadedSnackbar() {
        // Uses the activity ActivityStackUtil reports as current, not the one that started the
        // check. If there is none, nothing is shown.
        val activity = ActivityStackUtil.currentActivity ?: return
        val snackbar = Snackbar.make(
            activity.findViewById(android.R.id.content),
            "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE
        )
        // With LENGTH_INDEFINITE the snackbar stays until dismissed. Its action installs the
        // downloaded update.
        snackbar.setAction("Ok") { view ->
            onCompleteClick(view)
        }
        snackbar.setActionTextColor(Color.BLUE)
        snackbar.show()
    }


    private fun onCompleteClick(view: View?) {
        // completeUpdate finishes installing the downloaded update. The call is skipped when no
        // manager has been saved.
        appUpdateManager?.completeUpdate()
    }

}
