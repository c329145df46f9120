/*
 * Base fragment for wallet screens that pushes more screens into a container, pops them, and
 * closes itself or its activity. finish stores the parent fragment manager while the fragment is
 * still added. startFragment and clearFragments fall back to that stored manager when
 * getSafeFragmentManagerOrNull gives null.
 */
package com.valtevex.avakuma.web3.wallet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valtevex.avakuma.web3.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.fragment.withSlideAnimations
import com.evneren.lib.core.common.hideKeyboard

open class WalletFragment : LazyFragment() {
    override fun interceptBackPressed(): Boolean {
        requireActivity().hideKeyboard()
        return super.interceptBackPressed()
    }

    /**
     * Set only by finish, and only while the fragment is added; null before that.
     */
    private var parentFragmentManager: FragmentManager? = null

    fun finish(finishActivity: Boolean = true) {
        // Stored first, because a fragment no longer attached cannot get its parent manager.
        if (isAdded) parentFragmentManager = getParentFragmentManager()
        if (finishActivity) {
            val activity = requireActivity()
            activity.onBackPressed()
        } else {
            if (!isAdded) return
            val activity = requireActivity()
            // If the activity is not an AppBaseActivity, the manager is null and nothing is
            // removed.
            val safeActivity = activity as? AppBaseActivity
            val manager: FragmentManager? = safeActivity?.getSafelyFragmentManager()
            manager?.beginTransaction()?.apply {
                remove( this@WalletFragment)
                commitAllowingStateLoss()
            }
        }
    }

    fun startFragment(fragment: Fragment, containerId: Int = R.id.fcv_content, addToBackStack: Boolean = true) {
        val manager = getSafeFragmentManagerOrNull() ?: parentFragmentManager ?: return
        manager.beginTransaction().withSlideAnimations().apply {
            if (addToBackStack) addToBackStack("javaClass")
            add(
                containerId,
                fragment
            )
        }.commitAllowingStateLoss()
    }

    fun clearFragments() {
        // Pops every screen pushed by startFragment, back to the first one.
        val manager = getSafeFragmentManagerOrNull() ?: parentFragmentManager ?: return
        // The count is read once before the loop, so it pops exactly as many entries as existed
        // when the call began.
        for (i in 0 until manager.backStackEntryCount) {
            manager.popBackStackImmediate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes touches, so taps do not fall through to the fragment below,
        // which stays in place because startFragment adds rather than replaces.
        view.isClickable = true
    }
}
