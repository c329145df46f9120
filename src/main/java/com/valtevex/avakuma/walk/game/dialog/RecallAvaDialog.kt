/*
 * Shows a non-cancelable dialog that counts down an ava's remaining journey time and lets the user
 * return it early. The RecallAvaParam argument feeds a lazily built RecallViewModel. Its countdown
 * starts when observeViewModel first reads the view model in onViewCreated. Each subject is
 * observed on the main thread: ticks update the label and, at zero, hand over to
 * WalkRewardManager.startWalkFlow, while recall status drives the loading indicator, toasts and
 * dismissal.
 */
package com.valtevex.avakuma.walk.game.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.ui.binding.DialogRecallAvaBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.RecallAvaParam
import com.valtevex.avakuma.walk.game.util.WalkRewardManager
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class RecallAvaDialog : LoadingFragment() {

    private var binding: DialogRecallAvaBinding? = null

    /**
     * Read once on first use; it is null when no argument was set or show got a null param, and
     * every reader below allows for that.
     */
    private val walkParamLazy = lazy { arguments?.getParcelable<RecallAvaParam>(KEY_PARAM) }

    private val viewModelLazy = viewModels<RecallViewModel> {
        val param = this.param
        val avaId = DisplayUtils.nullToEmpty(param?.avaId)
        // remainTime is scaled from seconds to milliseconds, e.g. 90 becomes 90000; a missing
        // param gives 0, so the first tick already reports zero.
        val remainingMillis = (param?.remainTime ?: 0L) * 1_000L
        RecallViewModel.Factory(avaId, remainingMillis)
    }

    fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    fun onReturnClicked(view: View) {
        BiTracker.trackEventWithParams("CLICK", "return_page", "TYPE" to "click_return")
        viewModel.recall()
    }

    /**
     * Prefers the parent fragment, then the hosting context; if neither is a
     * LoadingLifecycleProvider this is null and the walk flow is skipped at zero.
     */
    private val hostCallback
        get() = (parentFragment as? LoadingLifecycleProvider<*>)
            ?: (requireContext() as? LoadingLifecycleProvider<*>)

    private var onDismissListener: (() -> Unit)? = null
    fun setOnDismissListener(listener: (() -> Unit)?) {
        this.onDismissListener = listener
    }

    private val param get() = walkParamLazy.value

    private val viewModel get() = viewModelLazy.value

    private fun observeViewModel() {
        viewModel.statusSubject.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext(::onRecallStatus).subscribe()

        viewModel.remainingSubject.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext(::onRemainTimeChanged).subscribe()

        viewModel.resultSubject.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
            .doOnNext(::onResultStatus).subscribe()
    }

    /**
     * recall emits Idle first, which shows the loading indicator; a successful cancel then emits
     * Loading, which closes the dialog and notifies the listener, while a failure hides the
     * indicator and toasts the error with the dialog left open.
     */
    private fun onRecallStatus(status: PageRequestStatus) {
        when {
            status is PageRequestStatus.Idle || status is PageRequestStatus.Success -> {
                showLoadingDialog()
            }

            status is PageRequestStatus.Loading -> {
                dismissLoadingDialog()
                dismissAllowingStateLoss()

                onDismissListener?.invoke()
            }

            status is PageRequestStatus.Failure -> {
                dismissLoadingDialog()
                ToastUtils.showToast(ThrowableUtils.getErrorDescription(status.error))
            }
        }
    }

    private fun onRemainTimeChanged(remainingMillis: Long) {
        binding?.tvRemainingTime?.text = getString(
            R.string.walk_game_recall_remain_time,
            DisplayUtils.formatDuration(remainingMillis)
        )

        // Exact equality works because the view model clamps negatives to 0 and stops its timer on
        // that tick, so zero is the last value sent.
        if (remainingMillis == 0L) {
            val callback = hostCallback
            if (callback != null) {
                val param = this.param
                WalkRewardManager.startWalkFlow(
                    param?.avaId,
                    param?.avaName,
                    param?.smallSceneId,
                    param?.noBodyPower ?: false,
                    callback,
                    parentFragmentManager,
                    onDismissListener
                )
            }
            // Runs whether or not a host was found.
            dismissAllowingStateLoss()
        }
    }

    private fun onResultStatus(status: PageRequestStatus) {
        when {
            status is PageRequestStatus.Idle || status is PageRequestStatus.Success -> {
                showLoadingDialog()
            }

            status is PageRequestStatus.Loading -> {
                dismissLoadingDialog()
                dismissAllowingStateLoss()
            }

            status is PageRequestStatus.Failure -> {
                dismissLoadingDialog()
                ToastUtils.showToast(ThrowableUtils.getErrorDescription(status.error))
            }
        }
    }

    private fun initView() {
        binding?.tvTip?.text = getString(
            R.string.walk_game_recall_tip,
            param?.avaName,
            param?.walkMap,
        )
        // The no button only closes; the ok button tracks the click and starts the recall request.
        binding?.vBgNo?.setOnClickListener(::onCloseClicked)
        binding?.vBgOk?.setOnClickListener(::onReturnClicked)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Zero padding and a transparent window background leave the bound layout as the only
        // visible frame.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // With back press and outside touches ignored, the dialog closes only through its buttons,
        // the countdown reaching zero or a successful recall.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogRecallAvaBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BiTracker.trackEventWithParams("SCREEN_VIEW", "return_page")

        // initView needs the binding created in onCreateView, and it runs before observeViewModel
        // so the views are set up before the first label update.
        initView()
        observeViewModel()
    }

    companion object {
        private const val KEY_PARAM = "walk_info"

        /**
         * The callback is held in a field rather than in the arguments bundle, so only this
         * instance carries it.
         */
        fun show(fm: FragmentManager, param: RecallAvaParam?, callback: (() -> Unit)?) {
            val dialog = RecallAvaDialog()
            dialog.arguments = bundleOf(KEY_PARAM to param)
            dialog.setOnDismissListener(callback)
            dialog.show(fm, RecallAvaDialog::class.java.name)
        }
    }
}
