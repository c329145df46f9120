/*
 * Base header for tkrefreshlayout's IHeaderView that builds its content through the subclass's
 * createView during construction and stays invisible until pulled. Pulling down shows it and
 * passes the pull fraction plus a scaled content height to onPreparingRefresh; startAnim calls
 * onStartRefresh; reset hides it again and calls onFinishRefresh; onFinish completes at once.
 */
package com.evneren.lib.app.component.ui.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lcodecore.tkrefreshlayout.IHeaderView
import com.lcodecore.tkrefreshlayout.OnAnimEndListener

abstract class BaseRefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr), IHeaderView {

    lateinit var layoutContent: View
    open fun setShowHintText(show: Boolean) {
        hintTextView.visibility = if (show) View.VISIBLE else View.GONE
    }

    abstract val hintTextView: TextView

    init {
        // Runs inside the base constructor, before subclass property initialisers, so createView
        // must not depend on subclass fields.
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)
        // Only stored, not attached here; onPullingDown later reads its measuredHeight.
        layoutContent = createView(inflater)
        visibility = View.INVISIBLE
    }

    abstract fun createView(inflater: LayoutInflater): View

    override fun onFinish(animEndListener: OnAnimEndListener) {
        animEndListener.onAnimEnd()
    }

    override fun onPullingDown(fraction: Float, maxHeadHeight: Float, headHeight: Float) {
        // For example, content measured at 200 px and fraction 0.5 give heightDelta 100, truncated
        // toward zero by toInt.
        onRefreshPreparing(fraction, (layoutContent.measuredHeight * fraction).toInt())
    }

    override fun onPullReleasing(fraction: Float, maxHeadHeight: Float, headHeight: Float) {}

    open fun onRefreshPreparing(fraction: Float, heightDelta: Int) {
        visibility = View.VISIBLE
        onPreparingRefresh(fraction, heightDelta)
    }

    open fun onEndRefresh() {
        visibility = View.INVISIBLE
        onFinishRefresh()
    }


    override fun startAnim(maxHeadHeight: Float, headHeight: Float) {
        onStartRefresh()
    }

    override fun getView(): View {
       return this
    }

    override fun reset() {
        onEndRefresh()
    }

    abstract fun onStartRefresh()
    open fun onPreparingRefresh(fraction: Float, heightDelta: Int) {}
    open fun onFinishRefresh() {}

    open fun getHeaderView(): View {
        return this
    }


}
