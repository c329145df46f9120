/*
 * Implements the account provider contract with a Firebase identity and the app's UserSession.
 * Ids, login state and the token come from UserSession, signing out goes through FirebaseSignOut,
 * and login screens open through LoginActivity. signOutThenLogin chains the two steps: it signs
 * out first and opens the login screen only after sign-out emits. Agreement texts come from
 * UserApi.
 */
package app.login

import app.api.ApiProvider
import app.birthday.UserSession
import errors.BillingErrorMessages
import app.navigation.Navigator
import app.permission.ContextProxy
import app.user.UserApi
import com.valtevex.avacut.account.login.LoginActivity
import com.valtevex.lib.firebase.auth.FirebaseSignOut
import com.google.firebase.auth.FirebaseAuth
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.account.PolicyType
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountServiceImpl : AccountProvider {

    override fun getUserName(): String? {
        // Returns the Firebase uid rather than a display name, so it is null when no Firebase user
        // is signed in.
        return FirebaseAuth.getInstance().uid
    }

    override fun getUserId(): String? {
        return UserSession.userId
    }

    override fun logout() {
        UserSession.clearUser()
    }

    /**
     * Signs out rather than signing in. Each emission clears the local session and, when hostBack
     * is true, opens the blacklist screen. Errors are logged and shown as a toast, and are still
     * passed on to the subscriber.
     */
    override fun login(hostProxy: ContextProxy, loadingProvider: LoadingLifecycleProvider<*>, hostBack: Boolean): Observable<Unit> {
        return FirebaseSignOut.signOutObservable(hostProxy.getContext())
            .compose(loadingProvider.bindLoadingAndLife(null, false))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                UserSession.clearUser()
                if (hostBack) {
                    Navigator.get().openBlacklist(hostProxy)
                }
            }
            .doOnError { t ->
                LogUtils.e(t)
                ToastUtils.show(BillingErrorMessages.getMessage(t))
            }
    }

    override fun isLoggedIn(): Boolean = UserSession.isLoggedIn

    /**
     * Falls back to an empty string when no user id is stored, so callers never receive null.
     */
    override fun getToken(): String = UserSession.userId ?: ""
    override fun isBound(): Boolean {
        return UserSession.isAnonymousLogin
    }

    override fun handleResult(hostProxy: ContextProxy, requestCode: Int, resultCode: Boolean) {
        LoginActivity.start(hostProxy, resultCode, requestCode)
    }

    /**
     * Fetches every agreement text in one request and keeps the one that matches protocol. A
     * missing text becomes an empty string, and the request is subscribed on the io scheduler.
     */
    override fun performRequest(protocol: PolicyType): Observable<String> {
        return ApiProvider.getApi(UserApi::class.java).getProtocol()
            .map {
                when (protocol) {
                    PolicyType.Cookie -> {
                        it.cookiesAgreement
                    }
                    PolicyType.PrivacyPolicy -> {
                        it.privacyAgreement
                    }
                    PolicyType.TermOfUse -> {
                        it.serviceAgreement
                    }
                } ?: ""
            }

            .subscribeOn(Schedulers.io())
    }

    override fun prepare(hostProxy: ContextProxy, requestCode: Boolean) {
        // Always uses request code 1005, and passes the boolean through as LoginActivity's second
        // argument.
        LoginActivity.start(hostProxy, requestCode, 1005)
    }

    fun signOutThenLogin(hostProxy: ContextProxy, loadingProvider: LoadingLifecycleProvider<*>, hostBack: Boolean) {
        // Passes false so sign-out never opens the blacklist screen here; hostBack is handed to
        // prepare instead, which runs only after sign-out emits.
        login(hostProxy, loadingProvider, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                prepare(hostProxy, hostBack)
            }
    }

}
