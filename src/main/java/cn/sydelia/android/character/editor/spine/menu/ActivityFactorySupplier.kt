/*
 * Supplies the host activity's default ViewModel factory when invoked, so activity-scoped
 * ViewModels can be built lazily from a fragment.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
