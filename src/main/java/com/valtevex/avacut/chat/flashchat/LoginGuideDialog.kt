/*
 * Shows a full-screen dialog over a blurred, tinted backdrop and records analytics events when it
 * is viewed and when its login view is tapped. show returns the dialog so the caller can set
 * loginCallback before any tap. When no callback is set, the login tap falls back to the
 * navigator's login prompt. Close and backdrop taps only dismiss.
 */
package com.valtevex.avacut.chat.flashchat

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.chat.binding.FlashChatUnloginBinding
import app.navigation.Navigator
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper

internal class LoginGuideDialog : LoadingFragment() {
    companion object {
        fun show(fm: FragmentManager): LoginGuideDialog {
            val dialog = LoginGuideDialog()
            dialog.show(fm, LoginGuideDialog::class.java.name)
            return dialog
        }
    }

    /**
     * A plain field, not saved in the arguments, so after re-creation it starts null and the
     * default login prompt is used.
     */
    var loginCallback: (() -> Unit)? = null
    var binding: FlashChatUnloginBinding? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        DialogWindowHelper.applyImmersiveStyle(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = FlashChatUnloginBinding.inflate(inflater)
        binding = viewBinding
        return viewBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Square corners and a zero stroke color leave only the tinted overlay around the
            // content.
            blurView.overlayColor = Color.parseColor("#b2000000")
            blurView.cornerRadius = 0f
            blurView.strokeColor = 0
            closeButton.setOnClickListener(::onCloseClick)
            blurView.setOnClickListener(::onDismissClick)
            loginView.setOnClickListener(::onLoginClick)
        }
        // Logged each time the view is created, so a re-created dialog logs another screen view.
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW", "flash_club_pop_notlogin"
        )
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onLoginClick(view: View) {
        BiTracker.trackEventWithParams(
            "CLICK", "flash_club_pop_notlogin",
            "TYPE" to "login_to_join"
        )
        // Copied into a local so the nullable var can be smart-cast and invoked.
        val loginCallback = loginCallback
        if (loginCallback == null) {
            val navigator = Navigator.get()
            val parentContext = createContextProxy()
            navigator.openLoginPrompt(parentContext, false)
        } else {
            loginCallback()
        }
        // Dismisses after either branch, so the dialog closes whether the callback or the
        // navigator handled the login.
        dismissAllowingStateLoss()
    }
}
