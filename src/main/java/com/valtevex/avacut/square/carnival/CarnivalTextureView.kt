/*
 * Below Android Q, keeps the TextureView fully transparent while detached and for half a second
 * after each attach, then makes it opaque through a posted runnable. On Q and newer, alpha is
 * never changed here.
 */
package com.valtevex.avacut.square.carnival

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.TextureView
import com.evneren.lib.core.common.LogUtils

class CarnivalTextureView @JvmOverloads constructor(context: Context, set: AttributeSet? = null) : TextureView(context, set) {
    // Below Android Q the view stays transparent until shortly after it is attached.
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            alpha = 0f
        }
    }

    private val showRunnable = Runnable {
        alpha = 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogUtils.d("onAttachedToWindow")
            // Removing the runnable first leaves only one show pending when attach repeats.
            removeCallbacks(showRunnable)
            // SECOND_IN_MILLIS / 2 gives a 500 ms delay.
            postDelayed(showRunnable, DateUtils.SECOND_IN_MILLIS / 2)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // A detach within those 500 ms cancels the show, so the view stays hidden until the
            // next attach.
            removeCallbacks(showRunnable)
            alpha = 0F
            LogUtils.d("onDetachedFromWindow")
        }
    }
}
