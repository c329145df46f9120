/*
 * Returns the host activity's ViewModelStore on each call, letting a fragment reach ViewModels
 * scoped to its activity.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
