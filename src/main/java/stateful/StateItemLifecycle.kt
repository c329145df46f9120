package stateful

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * A state a StatefulView can show in place of its content: inflate adds the state's view to
 * container, bind runs once it is shown, unbind when it is replaced.
 */
interface StateItemLifecycle {
    fun inflate(inflater: LayoutInflater, container: ViewGroup)

    fun bind() {}

    fun unbind() {}
}
