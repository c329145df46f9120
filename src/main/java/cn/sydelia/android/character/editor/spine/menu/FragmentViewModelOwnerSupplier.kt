/*
 * Deferred producer that returns the wrapped fragment unchanged each time it is invoked.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.fragment.app.Fragment

class FragmentViewModelOwnerSupplier(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
