/*
 * Shows a full-screen, transparent dialog that steps through a scripted list of dialogue entries
 * over a background image, one entry at a time. show() writes the arguments bundle, and lazy
 * fields read it back when initView builds the scene through GuideScenes. Every advance goes
 * through replaceDialogue: the initial call, the view's own finish callback and throttled taps on
 * the inner layout. replaceDialogue fades out the single reused CyvoBexView when it is attached,
 * and addPlotView then shows the next entry, or dismisses once the list is empty. The skip button
 * marks the dismissal as user-initiated for the dismiss listener.
 */
package com.valtevex.avakuma.walk.guide

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.guide.widget.CyvoBexView
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.findActivity
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper
import app.ui.binding.CyvoBexDialogBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import cyvobex.CyvoBexInfo

class CyvoBexDialog : LoadingFragment() {
    /**
     * Read lazily from the bundle written by show(), falling back to 0 when there are no
     * arguments.
     */
    private val plotType by lazy { arguments?.getInt("plot_type") ?: 0 }
    private var binding: CyvoBexDialogBinding? = null
    private var onDismissListener: ((Boolean) -> Unit)? = null
    /**
     * Only onDismissClick sets this, so the listener gets true for a skip and false for every
     * other dismissal, including running out of entries.
     */
    private var userDismissed = false
    private val avaName by lazy { arguments?.getString("ava_name") }
    private val avaImg by lazy { arguments?.getString("ava_img") }
    /**
     * One view instance is reused for every entry, detached and re-added rather than recreated,
     * and replaceDialogue treats its parent as the signal that an entry is on screen.
     */
    private val cyvoBexView: CyvoBexView by lazy {
        CyvoBexView(requireContext())
    }

    fun setOnDismissListener(onDismissListener: (Boolean) -> Unit) {
        this.onDismissListener = onDismissListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The transparent background, zero decor padding and immersive style make the layout fill
        // the whole screen with no dialog frame.
        return Dialog(requireContext(), R.style.full_trans_dialog).apply {
            window?.run {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(0x00000000))
            }
            DialogWindowHelper.applyImmersiveStyle(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = CyvoBexDialogBinding.inflate(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val scene = GuideScenes.buildScene(
            plotType, avaName, avaImg, requireContext()
        )
        // The copy lets addPlotView consume entries with removeFirstOrNull without touching the
        // scene's list; a null list makes the first advance dismiss at once.
        val cyvoBexList = scene.dialogueList?.toMutableList()
        // The view's finish callback shares the advance path with taps, so finishing an entry
        // moves on exactly as a tap would.
        cyvoBexView.onDialogueFinish = {
            replaceDialogue(cyvoBexList)
        }
        replaceDialogue(cyvoBexList)
        // throttleFirst accepts one tap and drops the rest for 300 ms, so a quick double tap
        // advances one entry instead of two; bindToLifecycle ends the subscription with the
        // fragment.
        binding?.clInner?.let { layout ->
            RxView.clicks(layout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    replaceDialogue(cyvoBexList)
                }
                .subscribe()
        }
        binding?.ivBg?.apply {
            ImageLoader.with(this@CyvoBexDialog).setModel(scene.bgRes).into(this)
        }
        binding?.tvSkip?.setOnClickListener(this::onDismissClick)
    }

    private fun onDismissClick(unused: View) {
        userDismissed = true
        dismissAllowingStateLoss()
    }

    private fun replaceDialogue(cyvoBexList: MutableList<CyvoBexInfo>?) {
        // A non-null parent means an entry is showing and must fade out before the next one is
        // added.
        val inFadeout = cyvoBexView.parent != null
        if (inFadeout) {
            // The removal and the next add run only inside the fade-out callback, so the old entry
            // never disappears abruptly and the same view is never added twice.
            cyvoBexView.fadeOutAndDismiss {
                binding?.clInner?.removeView(cyvoBexView)
                addPlotView(cyvoBexList)
            }
        } else {
            addPlotView(cyvoBexList)
        }
    }

    private fun addPlotView(cyvoBexList: MutableList<CyvoBexInfo>?) {
        // With three entries, the first three advances show them in order, and the fourth finds
        // the list empty and closes the dialog.
        val plotInfo = cyvoBexList?.removeFirstOrNull()
        if (plotInfo == null) {
            dismissAllowingStateLoss()
            return
        }
        val activity = cyvoBexView.context?.findActivity()
        // Nothing is added if the view's activity is already destroyed, for example when a fade
        // callback lands after teardown.
        if (activity?.isDestroyed == true) return
        cyvoBexView.setData(plotInfo)
        // The view spans the full width at content height, pinned to the left and bottom of
        // cl_content.
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftToLeft = R.id.cl_content
            bottomToBottom = R.id.cl_content
        }
        binding?.clInner?.addView(cyvoBexView, lp)
        cyvoBexView.fadeIn()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal path, so the flag is what tells the caller why the dialog
        // closed.
        onDismissListener?.invoke(userDismissed)
    }


    companion object {

        fun show(
            fm: FragmentManager,
            avaImg: String?,
            avaName: String?,
            plotType: Int,
        ): CyvoBexDialog = CyvoBexDialog().apply {
            // These keys must match the ones the lazy fields read.
            arguments = bundleOf(
                "ava_img" to avaImg,
                "ava_name" to avaName,
                "plot_type" to plotType
            )
            show(fm, CyvoBexDialog::class.java.name)
        }
    }
}
