/*
 * Empty-state view for the works list that shows a start-fresh action, a template action, or both,
 * depending on emptyType. Taps are forwarded to optional callbacks.
 */
package video.works.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtevex.avacut.video.works.R
import app.callback.VoidCallback
import stateful.StateItemLifecycle

class EmptyWorksView(private val emptyType: Int = 0) : StateItemLifecycle {
    var startFreshListener: VoidCallback<Unit>? = null
    var templateListener: VoidCallback<Unit>? = null

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        val view = inflater.inflate(R.layout.video_works_view_work_empty, container, false)
        view.findViewById<View>(R.id.tv_start_fresh).also {
            // emptyType 0 shows both actions, 1 only start-fresh, 2 only template; any other value
            // hides both.
            it.visibility = when (emptyType) {
                1, 0 -> View.VISIBLE
                else -> View.GONE
            }
        }.setOnClickListener {
            startFreshListener?.invoke()
        }
        view.findViewById<View>(R.id.tv_template).also {
            it.visibility = when (emptyType) {
                2, 0 -> View.VISIBLE
                else -> View.GONE
            }
        }.setOnClickListener {
            templateListener?.invoke()
        }
        // The view was inflated with attachToRoot false, so it is added to the container here.
        container.addView(view)
    }
}
