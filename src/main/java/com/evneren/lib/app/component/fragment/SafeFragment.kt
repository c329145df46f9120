/*
 * A fragment that routes its commits through a FragmentTransactionDelegate, queuing them while it
 * is not resumed or has saved state, replaying them in onResume and dropping them in onDestroy. It
 * also hands out SafeFragmentManager wrappers bound to itself: one over its child manager, and
 * one, cached, over the manager it is attached to.
 */
package com.evneren.lib.app.component.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.trello.rxlifecycle3.components.support.RxFragment

open class SafeFragment: RxFragment(), SafeFragmentCommitter {

    private var fragmentManager: SafeFragmentManager? = null

    private val transactionDelegate by lazy { FragmentTransactionDelegate() }

    private val safelyFragmentManager: SafeFragmentManager by lazy {
        SafeFragmentManager(this, childFragmentManager)
    }

    fun getSafeFragmentManager(): FragmentManager {
        return safelyFragmentManager
    }

    fun getSafeFragmentManagerOrNull(): FragmentManager? {
        if (fragmentManager == null) {
            // While the fragment is detached this yields null, and because the cache stays null
            // the next call tries again.
            fragmentManager = getFragmentManager()?.let { SafeFragmentManager(this, it) }
        }
        return fragmentManager
    }

    fun getSafeFragmentManagerOrCreate(): FragmentManager {
        if (fragmentManager == null) {
            // requireFragmentManager throws when the fragment is detached; the result shares its
            // cache with getSafeFragmentManagerOrNull.
            fragmentManager = SafeFragmentManager(this, requireFragmentManager())
        }
        return fragmentManager!!
    }

    override fun isFragmentStateSaved(): Boolean {
        return !isResumed || isStateSaved
    }

    override fun onDestroy() {
        super.onDestroy()
        transactionDelegate.clear()
    }

    override fun onResume() {
        super.onResume()
        transactionDelegate.executePending(this)
    }

    override fun safeCommit(transaction: FragmentTransaction): Boolean {
        return transactionDelegate.commitOrQueue(this, transaction)
    }

    override fun safeCommitNow(transaction: FragmentTransaction): Boolean {
        return transactionDelegate.commitNowOrQueue(this, transaction)
    }
}
