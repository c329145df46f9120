/*
 * Shows a failure state with a retry button inside a stateful container. The constructors set only
 * the background, size and retry listener. inflate picks a layout by size, sets the image from the
 * shared config, applies the background and adds the view. bind must follow inflate, because it
 * wires the retry button to onClick, which calls the listener.
 */
package stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.callback.VoidCallback
import com.evneren.gugu.app.base.R
import stateful.StatefulLayout2.Size

class FailureStateView : StateItemLifecycle, View.OnClickListener {
    private var view: View? = null
    /**
     * Used when a constructor gives no background.
     */
    private var backgroundRes = R.color.transparent
    private var type = Size.NORMAL
    private var retryListener: RetryListener? = null

    constructor(type: Size, retryListener: RetryListener?) {
        this.type = type
        this.retryListener = retryListener
    }

    constructor(
        backgroundRes: Int,
        type: Size,
        retryListener: RetryListener?
    ) {
        this.backgroundRes = backgroundRes
        this.type = type
        this.retryListener = retryListener
    }

    constructor(
        backgroundRes: Int,
        type: Size,
        onReloadListener: VoidCallback<Unit>
    ) {
        this.backgroundRes = backgroundRes
        this.type = type
        // Wraps the callback so onClick has a single RetryListener path.
        retryListener = RetryListener {
            onReloadListener()
        }
    }

    constructor(backgroundRes: Int, retryListener: RetryListener?) {
        this.backgroundRes = backgroundRes
        this.retryListener = retryListener
    }

    constructor(retryListener: RetryListener?) {
        this.retryListener = retryListener
    }

    override fun bind() {
        // Does nothing before inflate, since view is still null.
        view?.findViewById<View>(R.id.tv_loading_again)?.setOnClickListener(this)
    }

    override fun unbind() {}

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        // The when covers all three sizes, so view is always assigned here.
        view = when (type) {
            Size.NORMAL -> inflater.inflate(R.layout.loading_normal_fail_1_2, container, false)
            Size.MEDIUM -> inflater.inflate(R.layout.loading_normal_medium_fail_3_2, container, false)
            Size.SMALL -> inflater.inflate(R.layout.loading_normal_fail_small_2_2, container, false)
        }
        // Uses the shared config's backgroundRes, not this instance's, and throws if no provider
        // has been set.
        view?.findViewById<ImageView>(R.id.iv_img)?.setImageResource(StatefulConfig.DEFAULT.backgroundRes)

        view?.setBackgroundResource(backgroundRes)
        // Inflated with attachToRoot false, so it is attached only here.
        container.addView(view)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_loading_again) {
            // With a null listener the click is ignored.
            if (retryListener != null) {
                retryListener!!.retry()
            }
        }
    }
}
