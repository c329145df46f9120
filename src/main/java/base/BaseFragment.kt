package base

import androidx.fragment.app.FragmentManager
import app.permission.ContextProxy
import com.evneren.lib.app.base.LazyFragment

/**
 * A screen's content fragment: it may take the back key, and shows its dialogs as child fragments.
 */
abstract class BaseFragment : LazyFragment() {

    val contextProxy: ContextProxy by lazy { createContextProxy() }

    /** true when the fragment handled the back key. */
    open fun onBackPressed(): Boolean = false

    override fun interceptBackPressed(): Boolean = onBackPressed()

    fun obtainFragmentManager(): FragmentManager = childFragmentManager
}
