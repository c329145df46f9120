/*
 * Returns the host activity's ViewModelStore on each call, for sharing activity-scoped ViewModels
 * from a fragment.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentActivityStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
