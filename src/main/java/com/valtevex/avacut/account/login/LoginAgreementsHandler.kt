package com.valtevex.avacut.account.login

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import api.AgreementApi
import binding.ViewLifecycleBinder
import com.valtevex.avacut.account.R
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.app.base.LoadingLifecycleProvider
import model.AgreementResp
import app.permission.ContextProxy
import resource.ResourceHelper
import router.IRouter
import service.GlobalProvider

/**
 * Holds no state. Its parcel is a single placeholder int, which createFromParcel reads and
 * discards.
 */
class LoginAgreementsHandler :
    AuthMethodPickerLayout.TosAndPrivacyPolicyHandler, HtmlStringBuilder.OnLinkClickListener {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This placeholder must stay matched with the readInt in createFromParcel, or the parcel
        // position drifts for whatever is read after it.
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
        fun openAgreement(path: String?, view: View, agreementResp: AgreementResp) {
            // These paths must match the link targets built in t(). Any other or null path maps to
            // null, so nothing opens.
            val url = when (path) {
                "avacut://cookies" -> {
                    agreementResp.cookiesUrl
                }
                "avacut://terms_of_service" -> {
                    agreementResp.termsUrl
                }
                "avacut://privacy_agreement" -> {
                    agreementResp.privacyUrl
                }
                else -> null
            }
            // A missing or empty URL in the response is skipped rather than passed to the router.
            if (!url.isNullOrEmpty()) {
                IRouter.get().open(ContextProxy(view.context), url)
            }
        }
    }

    override fun onLinkClick(view: View, linkPath: String?) {
        val context = view.context
        // Fetches the agreement URLs on every click. The request is bound to the context's loading
        // and lifecycle when it provides them, otherwise to the view's lifecycle.
        GlobalProvider.get(AgreementApi::class.java).getProtocol()
            .subscribeOn(Schedulers.io())
            .compose(
                if (context is LoadingLifecycleProvider<*>) {
                    context.bindLoadingAndLife(null, false)
                } else {
                    ViewLifecycleBinder.bindLife(view)
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                openAgreement(linkPath, view, it)
            }
    }

    override fun <T> t(contextProxy: ContextProxy, provider: LoadingLifecycleProvider<T>, view: TextView?) {
        view?.apply {
            // Turning off automatic linkification leaves only the explicit links added below
            // clickable.
            autoLinkMask = 0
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
