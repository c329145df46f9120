package com.evneren.lib.app.component.ui.stateful

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import stateful.StateItemLifecycle

/**
 * A frame that shows either its own children (the content) or one state (loading, empty,
 * failure...) laid over them, with the children hidden meanwhile.
 */
open class StatefulView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var stateContainer: FrameLayout? = null
    private val savedVisibility = HashMap<View, Int>()

    /** The state shown now, or null while the content is shown. */
    var state: StateItemLifecycle? = null
        private set

    /** Replaces whatever is shown by state. */
    open fun showStateful(state: StateItemLifecycle) {
        this.state?.unbind()
        val container = stateContainer ?: FrameLayout(context).also {
            stateContainer = it
        }
        container.removeAllViews()
        if (container.parent == null) {
            // The content's own visibilities come back with showContent.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                savedVisibility[child] = child.visibility
                child.visibility = View.INVISIBLE
            }
            // One without content of its own is an overlay: it shows only while it holds a state.
            if (childCount == 0) visibility = View.VISIBLE
            addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        this.state = state
        state.inflate(LayoutInflater.from(context), container)
        state.bind()
    }

    /** Removes the state and shows the content again. */
    open fun showContent() {
        state?.unbind()
        state = null
        stateContainer?.let {
            it.removeAllViews()
            removeView(it)
        }
        if (childCount == 0) visibility = View.GONE
        for ((child, visibility) in savedVisibility) {
            child.visibility = visibility
        }
        savedVisibility.clear()
    }
}
