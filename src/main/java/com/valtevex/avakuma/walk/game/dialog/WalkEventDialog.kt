/*
 * Shows an event's story text in a non-cancelable dialog and pages through it one segment per tap,
 * splitting the text on the "/p" marker. The companion show stores the event, the prize and the
 * second-show flag in the arguments. onViewCreated reads the event and then calls initView, which
 * sets the first page and attaches the button listener. After the last page, the dialog dismisses
 * itself and may open the prize dialog, WalkEventDialog2 or a second copy of itself showing the
 * after-text, passing the dismiss callback on to it.
 */
package com.valtevex.avakuma.walk.game.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.ui.binding.DialogTextEventBinding
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.valtevex.avakuma.walk.game.data.WalkPrize
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.utils.DisplayUtils

//事件弹窗
class WalkEventDialog : LoadingFragment() {
    private var binding: DialogTextEventBinding? = null
    /**
     * This is false when there are no arguments or the key is absent.
     */
    private val secondShowFlag by lazy {
        arguments?.getBoolean(KEY_IS_SECOND_SHOW) ?: false
    }
    private val prizeProvider by lazy {
        arguments?.getParcelable<WalkPrize>(KEY_PRIZE_INFO)
    }
    val isSecondShow get() = secondShowFlag
    val prize: WalkPrize?
        get() = prizeProvider
    val hasNoPrize: Boolean
        get() = prize == null
    /**
     * This class only passes the callback to the next dialog; if no branch opens another dialog,
     * it is not passed on.
     */
    private var dismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    fun initView(){
        isCancelable = false
        // Without an event, no text is set and the button gets no listener.
        val event = eventInfo ?: return
        // A second showing of a non-video event uses the after-text; every other case uses the
        // before-text.
        val content = if (event.isNotVideoType && isSecondShow) {
            event.afterText
        }else {
            event.beforeText
        }
        // For example, "A/pB/pC" becomes three pages, "A", "B" and "C". Null content gives null
        // pages, so no story text is set and the button reads ok.
        val pages = content?.split("/p")
        binding?.tvStoryContent?.text = pages?.get(0)
        val getStringById =  if(pages == null || pages.size <= 1) {
            DisplayUtils.getStringById(
                R.string.walk_game_event_ok) }
        else { DisplayUtils.getStringById(R.string.walk_game_event_continue) }
        binding?.tvButtonOk?.text = getStringById
        // The listener closure captures this counter, and each tap moves it one page forward.
        var nextIndex = 0
        binding?.vBgButton?.setOnClickListener {
            nextIndex++
            if (nextIndex < (pages?.size ?: 0)) {
                binding?.tvStoryContent?.text = pages?.get(nextIndex)
                // On the last page the label changes from continue to ok.
                if (nextIndex == (pages?.size ?: 0) - 1) {
                    binding?.tvButtonOk?.text = DisplayUtils.getStringById(R.string.walk_game_event_ok)
                }
            } else {
                // This runs on the tap after the last page has been shown.
                dismissAllowingStateLoss()
                // The prize opens if a prize exists and the event is a second showing, a video
                // event, or plot-only with no after-text.
                if ((isSecondShow || !event.isNotVideoType
                            || (event.afterText.isNullOrEmpty() && event.isPlotOnly)) && !hasNoPrize) {
                    PrizeDialog.show(parentFragmentManager, prize).setOnDismissCallback(dismissCallback)
                } else if (event.isNotVideoType && !hasNoPrize && !event.isPlotOnly) {
                    WalkEventDialog2.show(parentFragmentManager, eventInfo!!, prize)
                        .setOnDismissCallback(dismissCallback)
                } else if ((hasNoPrize || event.isPlotOnly) && !isSecondShow
                    && !event.afterText.isNullOrEmpty()) {
                    // This reopens the dialog with the second-show flag set, so the next dialog
                    // shows the after-text.
                    show(parentFragmentManager, eventInfo!!, prize, true).setDismissCallback(dismissCallback)
                }

            }

        }
    }

    /**
     * Clears the window padding and makes the background transparent, so only the inflated layout
     * is visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0))
        }
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTextEventBinding.inflate(inflater)
        return binding?.root
    }
    /**
     * This is set in onViewCreated before initView reads it.
     */
    private var eventInfo: WalkEventInfo? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventInfo = arguments?.getParcelable<WalkEventInfo>(KEY_EVENT_INFO)
        initView()
    }
    companion object {
        const val KEY_EVENT_INFO= "walk_event_info"
        const val KEY_PRIZE_INFO= "walk_prize_info"
        const val KEY_IS_SECOND_SHOW= "walk_second_show"
        fun show(fm: FragmentManager, eventInfo: WalkEventInfo, prize: WalkPrize?, isSecondShow: Boolean): WalkEventDialog {
            val dialog = WalkEventDialog()
            dialog.arguments = bundleOf(
                KEY_EVENT_INFO to eventInfo, KEY_IS_SECOND_SHOW to isSecondShow,
                KEY_PRIZE_INFO to prize)
            // The class name is used as the fragment tag.
            dialog.show(fm, WalkEventDialog::class.java.name)
            return dialog
        }
    }
}
