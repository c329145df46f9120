/*
 * Shows home alert dialogs from an activity-scoped view model while the square page is hidden and
 * the fragment is resumed, and turns to the flash-chat group list once an emission carries no
 * alert. Subclasses report square visibility through onSquareVisibilityChanged, which, like
 * onResume, starts subscribeDialogs. Showing the square or pausing disposes that subscription and
 * dismisses any open alert. The flash-chat subscription is bound until pause, so it too ends with
 * the fragment's visible life.
 */
package com.valtevex.avacut.home.square

import androidx.fragment.app.viewModels
import cn.sydelia.android.core.util.ActivityStackUtil
import com.valtevex.avacut.chat.flashchat.FlashChatGroupListDialog
import com.valtevex.avacut.chat.flashchat.FlashChatManager
import com.valtevex.avacut.common.utils.FeedbackHelper
import com.valtevex.avacut.home.HomeDraftRecoverViewModel
import com.valtevex.avacut.home.dialog.HomeAlertDialog
import com.valtevex.avacut.home.dialog.SuggestClickHandler
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.core.common.LogUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

open class HomeSquareFragment : LazyFragment() {
    /**
     * Owned by the activity through requireActivity, so every fragment that uses the same owner
     * shares one view model.
     */
    private val viewModel by viewModels<HomeDraftRecoverViewModel>(::requireActivity)
    private var alertDialog: HomeAlertDialog? = null
    private var squareDisposable: Disposable? = null
    /**
     * Starts true, so onResume subscribes to nothing until a subclass reports the square hidden.
     */
    private var isSquareShown = true

    private var pauseDisposable: Disposable? = null
    private var flashChatDisposable: Disposable? = null

    private fun openLoginPage() {
        ActivityStackUtil.currentActivity?.let { FeedbackHelper.maybeShowFeedback(it) }
    }

    /**
     * A hidden square subscribes at once only while resumed; otherwise onResume subscribes later,
     * because isSquareShown is now false.
     */
    protected fun onSquareVisibilityChanged(shown: Boolean) {
        LogUtils.d("onShowSquare:$shown")
        isSquareShown = shown
        if (shown) {
            squareDisposable?.dispose()
            alertDialog?.dismiss()
        } else if (isResumed) {
            subscribeDialogs()
        }
    }

    private fun subscribeFlashChat() {
        // Any earlier subscription is disposed first, so repeated calls never stack, even when the
        // early return below skips subscribing.
        flashChatDisposable?.dispose()
        if (FlashChatGroupListDialog.isAttachedNow()) {
            return
        }
        flashChatDisposable = FlashChatManager.infoStream
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.PAUSE))
            .filter {
                AccountProvider.isLoggedIn() &&
                        FlashChatManager.isCurrentUser()
            }.take(1)
            .doOnNext {
                if (FlashChatGroupListDialog.canShow()) {
                    FlashChatGroupListDialog.show(getSafeFragmentManagerOrCreate())
                } else if (!FlashChatGroupListDialog.isAttachedNow()) {
                    openLoginPage()
                }
            }
            .subscribe()
    }

    private fun subscribeDialogs() {
        LogUtils.d("subscribeDialogs")
        // Replaces the previous dialog subscription so only one alert source is live.
        squareDisposable?.dispose()
        squareDisposable = viewModel.subjectProvider.squareDialogStream
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { infos ->

                val dialogInfo = infos.firstOrNull()
                if (dialogInfo != null) {
                    alertDialog = HomeAlertDialog(
                        requireContext(),
                        dialogInfo, {
                            SuggestClickHandler.handleClick(it, createContextProxy())
                            // After the click is handled, the alert is removed from the listener.
                            viewModel.dialogListener.removeAlert(it)
                        }, {
                            viewModel.dialogListener.showAlertDialog(it)
                        }).apply {
                        show()
                    }
                } else {
                    subscribeFlashChat()
                }
            }
            .subscribe()
        // Runs after the subscription is created, so the stream is already observed when showEmpty
        // is called.
        viewModel.dialogListener.showEmpty()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing and disposing here means onResume must subscribe again, which it does only if
        // the square is hidden.
        alertDialog?.dismiss()
        squareDisposable?.dispose()
        pauseDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (!isSquareShown) {
            subscribeDialogs()
        }
        if (!AccountProvider.isLoggedIn()) {
            openLoginPage()
        }
    }
}
