/*
 * Returns the same wrapped fragment on every call, as a deferred owner producer.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.fragment.app.Fragment

class FragmentOwnerSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
