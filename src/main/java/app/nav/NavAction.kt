/*
 * Wraps a navigation step as a stored lambda that dispatch runs later: FragmentAction takes a
 * fragment manager and a container view id, and ContextAction takes a ContextProxy.
 */
package app.nav

import androidx.fragment.app.FragmentManager
import app.permission.ContextProxy

sealed class NavAction {
    class FragmentAction(private val action: (FragmentManager, Int) -> Unit) : NavAction() {
        fun dispatch(fragmentManager: FragmentManager, containerViewId: Int) {
            action.invoke(fragmentManager, containerViewId)
        }
    }

    class ContextAction(private val action: (ContextProxy) -> Unit) : NavAction() {

        fun dispatch(contextProxy: ContextProxy) {
            action.invoke(contextProxy)
        }
    }
}
