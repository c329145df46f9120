package base

import androidx.fragment.app.FragmentManager
import com.evneren.lib.app.base.LoadingFragment

/**
 * A dialog fragment that also works embedded; its pages are child fragments.
 */
abstract class BaseDialogFragment : LoadingFragment() {

    fun getChildManager(): FragmentManager = childFragmentManager
}
