/*
 * A state item that hands view creation and lifecycle to a Delegate made from the configured
 * factory. inflate asks the delegate for a view using the size, animated flag and status code,
 * applies the background, calls onAttached and then adds the view. prepare forwards to the
 * delegate and returns this for chaining.
 */
package stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class StatefulLayout2 : StateItemLifecycle {

    /**
     * Runs during construction, so a provider must already be set or construction throws.
     */
    private val delegate = StatefulConfig.DEFAULT.reloadListener.invoke()

    private var animated = false
    private var statusCode = 0
    private var backgroundRes = android.R.color.transparent
    private var type: Size? = null

    @JvmOverloads
    constructor(type: Size? = Size.NORMAL) {
        this.type = type
    }

    /**
     * Leaves type null, not NORMAL, and that null is passed to createView.
     */
    constructor(backgroundRes: Int) {
        this.backgroundRes = backgroundRes
    }

    constructor(backgroundRes: Int, type: Size?) {
        this.backgroundRes = backgroundRes
        this.type = type
    }

    override fun bind() {
        delegate.bind()
    }

    override fun unbind() {
        delegate.unbind()
    }

    /**
     * Assigned only in inflate.
     */
    private lateinit var statefulView: View

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        statefulView = delegate.createView(inflater, container, type, animated, statusCode)
        statefulView.setBackgroundResource(backgroundRes)
        // onAttached runs before the view is added to the container.
        delegate.onAttached()
        container.addView(statefulView)
    }

    fun prepare(): StatefulLayout2 {
        delegate.prepare()
        return this
    }

    enum class Size {
        NORMAL, MEDIUM, SMALL
    }


    interface Delegate {
        fun bind()

        fun unbind()

        fun createView(inflater: LayoutInflater, container: ViewGroup, type: Size?, animated: Boolean, statusCode: Int): View

        fun prepare()

        fun onAttached()
    }
}
