package com.evneren.lib.app.component.ui.stateful

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The loading indicator LoadingDialogManager shows: a spinner in the middle of a dialog with a
 * transparent window. show() keeps the window wrapped around the spinner; showAndTimer() shows it
 * over the whole screen.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(FrameLayout(context).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showAndTimer() {
        show()
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
