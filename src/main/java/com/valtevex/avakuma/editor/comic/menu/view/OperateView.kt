/*
 * A toolbar of five icon actions for the current comic element: delete, pick another template,
 * copy, move up and move down. Each click passes ClickUtils.isFastClick() before reaching the one
 * Callback set by setCallBack. Only delete and reselect send tracking events. The host drives two
 * visibility groups on its own: showPrimaryActions and hidePrimaryActions cover delete and
 * reselect, while setEditMode covers copy, up and down. That second group starts hidden because
 * init calls setEditMode(false).
 */
package com.valtevex.avakuma.editor.comic.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.editor.comic.R
import com.evneren.lib.app.utils.ClickUtils

class OperateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    interface Callback {
        fun onDeleteSelected()
        fun onSelectOtherSelected()
        fun onCopySelected()
        fun onUpSelected()
        fun onDownSelected()
    }

    /**
     * Null until setCallBack runs; clicks before then do nothing beyond any tracking.
     */
    private var callBack: Callback? = null

    private val deleteView: View
    private val selectOtherView: View
    private val copyView: View
    private val upView: View
    private val downView: View

    init {
        inflate(context, R.layout.view_operate, this)
        deleteView = findViewById(R.id.iv_delete)
        selectOtherView = findViewById(R.id.iv_select_other)
        copyView = findViewById(R.id.iv_copy)
        upView = findViewById(R.id.iv_up)
        downView = findViewById(R.id.iv_down)

        deleteView.setOnClickListener(::onDeleteClick)
        selectOtherView.setOnClickListener(::onReelectClick)
        copyView.setOnClickListener(::onCopyClick)
        upView.setOnClickListener(::onUpClick)
        downView.setOnClickListener(::onDownClick)

        // Starts outside edit mode, so copy, up and down stay hidden until the host calls
        // setEditMode(true). Delete and reselect keep whatever visibility the layout gives them.
        setEditMode(false)
    }

    private fun onDeleteClick(view: View) {
        // Tracked before the fast-click guard, so rapid taps that the guard rejects are still
        // counted. Copy, up and down send no event at all.
        BiTracker.trackEventWithParams("CLICK", "comic_maker", "TYPE" to "erase")
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onDeleteSelected()
    }

    private fun onReelectClick(view: View) {
        BiTracker.trackEventWithParams("CLICK", "comic_maker", "TYPE" to "reelect_template")
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onSelectOtherSelected()
    }

    private fun onCopyClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onCopySelected()
    }

    private fun onUpClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onUpSelected()
    }

    private fun onDownClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        callBack?.onDownSelected()
    }

    fun showPrimaryActions() {
        selectOtherView.isVisible = true
        deleteView.isVisible = true
    }

    fun hidePrimaryActions() {
        selectOtherView.isVisible = false
        deleteView.isVisible = false
    }

    /**
     * Touches only copy, up and down. Delete and reselect are controlled separately, so both
     * groups can be visible together.
     */
    fun setEditMode(editMode: Boolean) {
        copyView.isVisible = editMode
        upView.isVisible = editMode
        downView.isVisible = editMode
    }

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }

    /**
     * Changes only the selected state, not the enabled state, so clicks on up and down still reach
     * the callback either way. The down flag comes first: setOrderEnabled(false, true) selects
     * upView only.
     */
    fun setOrderEnabled(downEnabled: Boolean, upEnabled: Boolean) {
        downView.isSelected = downEnabled
        upView.isSelected = upEnabled
    }
}
