/*
 * A bottom menu with three tappable entries: background, people and dialog, inflated from
 * view_bottom_menu. Each tap is tracked first, then forwarded to the single Callback given to
 * setCallBack, unless ClickUtils.isFastClick() reports it. collapse and expand show or hide the
 * first two entries and switch the dialog label. That visibility also decides which scene a dialog
 * tap is tracked under.
 */
package com.valtevex.avakuma.editor.comic.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.editor.comic.R
import com.evneren.lib.app.utils.ClickUtils

class BottomMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface Callback {
        fun onBackgroundSelected()
        fun onAvaSelected()
        fun onDialogSelected()
    }

    /**
     * Null until setCallBack runs, so taps before then are tracked but reach no handler.
     */
    private var callBack: Callback? = null

    private val bgView: View
    private val peopleView: View
    private val dialogText: TextView

    init {
        inflate(context, R.layout.view_bottom_menu, this)
        bgView = findViewById(R.id.tv_bg)
        peopleView = findViewById(R.id.tv_people)
        dialogText = findViewById(R.id.tv_dialog)

        bgView.setOnClickListener(::onBackgroundClick)
        peopleView.setOnClickListener(::onAvaClick)
        dialogText.setOnClickListener(::onDialogClick)
    }

    private fun onBackgroundClick(view: View) {
        // The event is sent before the fast-click check, so a tap that the guard rejects is still
        // recorded.
        BiTracker.trackEventWithParams("CLICK", "edit_grid", "TYPE" to "background")
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onBackgroundSelected()
    }

    private fun onAvaClick(view: View) {
        BiTracker.trackEventWithParams("CLICK", "edit_grid", "TYPE" to "AVA")
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onAvaSelected()
    }

    private fun onDialogClick(view: View) {
        // bgView's visibility comes from the layout until expand or collapse is called. After
        // expand, dialog taps are reported as edit_grid; after collapse, as comic_maker.
        val scene = if (bgView.visibility == View.VISIBLE) {
            "edit_grid"
        } else {
            "comic_maker"
        }
        BiTracker.trackEventWithParams("CLICK", scene, "TYPE" to "dialog")
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onDialogSelected()
    }

    /**
     * Only the dialog entry stays visible, with the main-dialog label.
     */
    fun collapse() {
        bgView.isVisible = false
        peopleView.isVisible = false
        dialogText.setText(R.string.comic_menu_main_dialog)
    }

    fun expand() {
        bgView.isVisible = true
        peopleView.isVisible = true
        dialogText.setText(R.string.comic_menu_dialog)
    }

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }
}
