/*
 * Sets up networking during pre-init, in the main process only. It builds the Retrofit config and
 * its interceptors, installs the client factory and an error handler into ServiceLocator, and
 * routes ApiProvider through it. It also sets the cache directory and upload hook, and starts
 * request signing. On a session error, the handler shows one blocking dialog on the current
 * activity, or logs out and shows a toast.
 */
package com.valtevex.avacut.init.network

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import app.api.ApiProvider
import app.birthday.UserSession
import app.file.CacheConfig
import app.login.AccountServiceImpl
import app.navigation.Navigator
import app.upload.UploadConfig
import cn.sydelia.android.core.module.AppModule
import cn.sydelia.android.core.util.ActivityStackUtil
import com.valtevex.avacut.common.network.RequestSigner
import com.valtevex.avacut.common.network.SessionErrorChecker
import com.valtevex.avacut.upload.UploadManager2
import com.valtevex.avacut.upload.UploadType
import com.evneren.gugu.data.component.cache.CacheInterceptor
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.data.retrofit.RetrofitClient
import com.evneren.lib.data.retrofit.RetrofitClientFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import service.ServiceLocator
import java.io.File

class NetworkModule : AppModule() {

    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        if (!isMainProcess) return
        setupRetrofit()
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
        // do nothing
    }

    private fun setupRetrofit() {
        val config = RetrofitClient.RetrofitConfig()
        // The setting api.base.url points the app at another server (the local backend replacement).
        config.baseUrl = System.getProperty("api.base.url", "https://api.example")
        config.cacheDir = FileUtils.getHttpDir()

        // Clearing first leaves CheckPathInterceptor as this config's only debug interceptor.
        config.clearDebugInterceptors()
        config.addDebugInterceptor(CheckPathInterceptor(enableCache = true, logEnabled = true))
        // TokenSupplier is read on each request, so a token change after login applies without
        // rebuilding the client.
        config.addInterceptor(DeviceHeaderInterceptor("", TokenSupplier))
        config.addInterceptor(JsonResponseInterceptor())
        config.addInterceptor(CacheInterceptor())

        // The handler logs every error and always returns false. Session codes also lead to the
        // dialog or logout path.
        ServiceLocator.install(RetrofitClientFactory(config)) { errorCode, errorMessage ->
            handleRequestError(errorCode, errorMessage)
        }
        // ApiProvider lookups now reach the factory installed just above through
        // RetrofitApiCreator.
        ApiProvider.setFactory(RetrofitApiCreator())

        val cacheDir = FileUtils.cacheDir
        CacheConfig.setCacheDir(cacheDir, false)

        // Adapts UploadConfig's uploader signature to uploadFile, which picks the resource type
        // from the file.
        UploadConfig.uploader = { token: Observable<*>, qiniuPath: String, file: File, key: String?, size: Int ->
            uploadFile(
                token, qiniuPath, file, key, size
            )
        }

        // ServerTimeSupplier is passed as a function, so the server-time API is looked up only
        // when it is invoked, not now.
        RequestSigner.init("YOUR_SIGN_KEY", ServerTimeSupplier)
    }

    object TokenSupplier : () -> String? {
        override fun invoke(): String? = UserSession.token
    }

    object ServerTimeSupplier : () -> Observable<Long> {
        override fun invoke(): Observable<Long> {
            return ApiProvider.getApi(ServerTimeApi::class.java).getServerTime()
        }
    }

    companion object {

        /**
         * This intent extra marks that the session-error dialog is already showing for an
         * activity, so repeated errors don't stack dialogs.
         */
        private const val ACCOUNT_ERROR_DIALOG_FLAG = "__account_err_dialog_shown__"

        private fun handleRequestError(status: String, errorMessage: String): Boolean {
            LogUtils.e("$status, $errorMessage")
            // Other errors are only logged.
            if (SessionErrorChecker.isSessionErrorCode(status)) {
                val activity = ActivityStackUtil.currentActivity
                if (activity is AppBaseActivity) {
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                        .compose(RxHelper.bindActivity(activity))
                        .doOnNext { ignored: Int? ->
                            showAccountErrorDialog(
                                activity,
                                errorMessage,
                                ignored
                            )
                        }.subscribe()
                } else {
                    // With no base activity to host a dialog, a logged-in user is logged out at
                    // once and the message is shown as a toast.
                    if (AccountProvider.isLoggedIn()) {
                        AccountProvider.logout()
                    }
                    ToastUtils.show(errorMessage)
                }
            }
            return false
        }

        private fun showAccountErrorDialog(
            activity: AppBaseActivity,
            errorMessage: String,
            ignored: Int?
        ) {
            val intent = activity.intent
            // A later session error returns here while the flag is set, so each activity shows at
            // most one dialog.
            if (intent.getBooleanExtra(
                    ACCOUNT_ERROR_DIALOG_FLAG,
                    false
                )
            ) return
            intent.putExtra(ACCOUNT_ERROR_DIALOG_FLAG, true)
            // The dialog can't be cancelled. Its button signs out and reopens login when the user
            // is logged in, and otherwise opens the login prompt.
            val dialog = CMMessageDialog.Builder(activity).setMessage(errorMessage).setTitle(null)
                .setPositiveButton(R.string.console_session_timeout_btn) { dlg, _ ->
                    if (AccountProvider.isLoggedIn()) {
                        (AccountProvider.provider as AccountServiceImpl).signOutThenLogin(
                            activity.contextProxy, activity, true
                        )
                    } else {
                        Navigator.get().openLoginPrompt(activity.contextProxy, false)
                    }
                    dlg.dismiss()
                }.setCancelable(false).setCanceledOnTouchOutside(false).create()
            // Clearing the flag on dismiss lets a later session error show the dialog again.
            dialog.setOnDismissListener {
                clearErrorDialogFlag(intent, ACCOUNT_ERROR_DIALOG_FLAG, it)
            }
            dialog.show()
        }

        private fun clearErrorDialogFlag(intent: Intent, flagKey: String, it: DialogInterface?) {
            intent.removeExtra(flagKey)
        }

        private fun uploadFile(
            token: Observable<*>, qiniuPath: String, file: File, key: String?, size: Int
        ): Observable<*> {
            // A file whose type can't be resolved is logged and uploaded as JSON.
            var type = UploadManager2.resolveResType(file)
            if (type == null) {
                LogUtils.e("不能确定资源类型：$file")
                type = UploadType.JSON
            }
            return UploadManager2.upload(type, file, qiniuPath, size)
        }
    }
}
