package com.valtevex.avacut.account.login

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import app.api.ApiProvider
import app.character.like.UserProtocol
import app.navigation.Navigator
import app.user.UserApi
import com.valtevex.avacut.account.R
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.app.base.LoadingLifecycleProvider
import app.permission.ContextProxy
import resource.ResourceHelper
import com.evneren.lib.app.component.rx.RxHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginAgreementsHandler :
    AuthMethodPickerLayout.TosAndPrivacyPolicyHandler, HtmlStringBuilder.OnLinkClickListener {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A placeholder only; createFromParcel must read exactly this one int to keep the parcel
        // position aligned.
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LoginAgreementsHandler> {
        override fun createFromParcel(parcel: Parcel): LoginAgreementsHandler {
            parcel.readInt()
            return LoginAgreementsHandler()
        }

        override fun newArray(size: Int): Array<LoginAgreementsHandler?> {
            return arrayOfNulls(size)
        }

        // Opens the agreement page whose url matches the clicked link
        fun openAgreement(path: String?, view: View, agreementResp: UserProtocol) {
            // These paths must match the ones passed to link() in t; an unknown path yields null
            // and nothing opens.
            val url = when (path) {
                "avacut://cookies" -> {
                    agreementResp.cookiesAgreement
                }
                "avacut://terms_of_service" -> {
                    agreementResp.serviceAgreement
                }
                "avacut://privacy_agreement" -> {
                    agreementResp.privacyAgreement
                }
                else -> null
            }
            // A missing or empty URL in the response is skipped silently instead of opening a
            // blank page.
            if (!url.isNullOrEmpty()) {
                Navigator.get().openTagPage(ContextProxy(view.context), url)
            }
        }
    }

    override fun onLinkClick(view: View, linkPath: String?) {
        val context = view.context
        // The agreement URLs are fetched on every click, not cached, and the request runs on the
        // io scheduler.
        ApiProvider.getApi(UserApi::class.java).getProtocol()
            .subscribeOn(Schedulers.io())
            .compose(
                if (context is LoadingLifecycleProvider<*>) {
                    // When the context can show loading and owns a lifecycle, the request shows a
                    // loading state and is tied to that lifecycle; otherwise it is bound to the
                    // clicked view.
                    context.bindLoadingAndLife(null, false)
                } else {
                    RxHelper.bindView(view)
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread because of observeOn, which opening a page requires.
                openAgreement(linkPath, view, it)
            }
    }

    override fun <T> t(contextProxy: ContextProxy, provider: LoadingLifecycleProvider<T>, view: TextView?) {
        view?.apply {
            // Turning off auto-linking leaves only the three links built below as clickable spans.
            autoLinkMask = 0
            // Text segments, line breaks and links are appended in reading order, so reordering
            // these calls changes the shown sentence; here this is the TextView and
            // this@LoginAgreementsHandler receives the clicks.
            text = HtmlStringBuilder()
                .next(R.string.account_login_agreement_pre)
                .newLine()
                .link(
                    ResourceHelper.getString(R.string.account_login_agreement_terms_and_service),
                    "avacut://terms_of_service"
                )
                .next(R.string.account_login_agreement_split)
                .newLine()
                .link(
                    ResourceHelper.getString(R.string.account_login_agreement_cookies),
                    "avacut://cookies"
                )
                .newLine()
                .next(R.string.account_login_agreement_and)
                .newLine()
                .link(
                    ResourceHelper.getString(R.string.account_login_agreement_privacy),
                    "avacut://privacy_agreement"
                )
                .next(R.string.account_login_agreement_end)
                .setClickable(this, this@LoginAgreementsHandler)
                .setUseUnderline(false)
                .build()
        }
    }
}
