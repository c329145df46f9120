/*
 * A consent dialog that the user cannot cancel, shown by ChatHelper.showChatStatementIfNeeded.
 * Each button records a click event and calls submitAgreement. That waits for FlashChatManager to
 * be ready and sets the friend-add policy through ChatHelper.setAllowType. Only when that succeeds
 * does it store the choice, clear the account's first-use flag and dismiss. The dismissal is
 * passed on to the listener given to setDismissListener.
 */
package com.valtevex.avacut.chat

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.chat.binding.EnableChatStatementBinding
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import dimen.dp
import app.util.DisplayUtils
import errors.toMessage
import app.settings.AppSettings2

class PrivateChatDialog : LoadingFragment() {
    /**
     * Set in onCreateView; the click handlers in onViewCreated reach the buttons through it.
     */
    private var binding: EnableChatStatementBinding? = null
    /**
     * Held only in this field, not in arguments or saved state, so it has to be set between
     * create() and showing.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private fun submitAgreement(agree: Boolean) {
        FlashChatManager.runReadyStatus()
            .filter {
                when (it) {
                    is PageRequestStatus.Failure -> throw it.error
                    is PageRequestStatus.Loading, is PageRequestStatus.Idle -> false
                    is PageRequestStatus.Success -> true
                }
            }
            .take(1)
            .flatMap {
                // Runs once, after the first Success status. A Failure status is rethrown inside
                // filter and reaches doOnError.
                ChatHelper.setAllowType(agree)
            }
            .compose(bindLoadingAndLife("", false, FragmentEvent.DESTROY))
            .doOnNext {
                // Saved only after the SDK call succeeds. On failure the first-use flag stays set,
                // so showChatStatementIfNeeded will show the dialog again.
                AppSettings2.getCurrentAccount().set(agree)
                AppSettings2.getCurrentAccount().setFirst(false)
                dismissAllowingStateLoss()
            }
            .doOnError {
                LogUtils.e(it)
                ToastUtils.show(it.toMessage())
                // After an error the dialog stays open and login is retried, so the user can press
                // a button again.
                FlashChatManager.ensureLoginWithLoading(true)
            }
            .subscribe()
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Back presses and outside taps do not close it. In this class the only dismiss call comes
        // after a successful submission.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Base)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        DialogWindowHelper.applyWindowStyle(dialog, false, false, false)
        dialog.window?.let { window ->
            val params = window.attributes
            window.setGravity(Gravity.CENTER)
            // The window is centered, as wide as the screen less 96.dp on each side, and as tall
            // as its content.
            params.width = DisplayUtils.getScreenWidth() - 96.dp * 2
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EnableChatStatementBinding.inflate(layoutInflater, container, false)
        return binding?.rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super runs first and then the listener, so ChatHelper callers can continue once the
        // choice is made.
        dismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            agreeButton.setOnClickListener {
                BiTracker.trackEventWithParams("CLICK", "use_private_chat", "TYPE" to "agree")
                submitAgreement(true)
            }
            disagreeButton.setOnClickListener {
                BiTracker.trackEventWithParams("CLICK", "use_private_chat", "TYPE" to "disagree")
                submitAgreement(false)
            }
        }
        // Recorded on every view creation, separately from the click events above.
        BiTracker.trackEventWithParams("SCREEN_VIEW", "use_private_chat")
    }

    companion object {
        fun create(): PrivateChatDialog = PrivateChatDialog()
    }
}
