/*
 * Base footer for the pull-up load gesture under tkrefreshlayout's IBottomView: subclasses supply
 * the hint TextView, both hint strings, the release callback and a start/stop animation pair.
 * Pulling stops the animation and swaps the hint text, the library's startAnim runs the subclass
 * animation, reset stops it, and onFinish reports completion at once.
 */
package com.evneren.lib.app.component.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lcodecore.tkrefreshlayout.IBottomView
import com.lcodecore.tkrefreshlayout.OnAnimEndListener

abstract class BaseLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr), IBottomView {

    open fun setShowHintText(show: Boolean) {
        hintTextView.visibility = if (show) View.VISIBLE else View.GONE
    }

    abstract val releaseToLoadText: String

    abstract val keepPullingUpToLoadText: String

    abstract val hintTextView: TextView

    abstract override fun onPullReleasing(fraction: Float, maxHeadHeight: Float, headHeight: Float)

    abstract fun startAnim()

    abstract fun stopAnim()

    override fun onFinish(animEndListener: OnAnimEndListener) {
        animEndListener.onAnimEnd()
    }

    override fun onPullingUp(fraction: Float, maxHeadHeight: Float, headHeight: Float) {
        stopAnim()
        // The hint switches only at -1 or below: fraction -0.5 shows keepPullingUpToLoadText,
        // while -1 or -1.3 shows releaseToLoadText.
        if (fraction > -1f) {
            hintTextView.text = keepPullingUpToLoadText
        } else {
            hintTextView.text = releaseToLoadText
        }
    }

    override fun startAnim(maxHeadHeight: Float, headHeight: Float) {
        startAnim()
    }

    override fun getView(): View {
        return this
    }

    override fun reset() {
        stopAnim()
    }
}
