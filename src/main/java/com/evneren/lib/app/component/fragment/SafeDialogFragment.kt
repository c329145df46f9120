/*
 * A dialog fragment whose dismiss and commits go through a FragmentTransactionDelegate, so calls
 * made while it is not resumed or has saved state are queued and replayed in onResume.
 */
package com.evneren.lib.app.component.fragment

import androidx.fragment.app.FragmentTransaction
import com.trello.rxlifecycle3.components.support.RxDialogFragment

open class SafeDialogFragment : RxDialogFragment(), SafeFragmentCommitter {

    private val transactionDelegate by lazy { FragmentTransactionDelegate() }

    private val safelyFragmentManager: SafeFragmentManager by lazy {
        SafeFragmentManager(this, childFragmentManager)
    }

    fun safeDismiss() {
        safeDismissOrQueue(false)
    }

    fun safeDismissOrQueue(force: Boolean) {
        transactionDelegate.dismissOrQueue(this, force)
    }

    fun dismissNow() {
        // This is the real dismiss, bypassing the queue; the delegate calls it, and going through
        // the overridden dismiss() instead would loop back into the delegate.
        super.dismiss()
    }

    override fun dismiss() {
        safeDismiss()
    }

    override fun isFragmentStateSaved(): Boolean {
        // Not being resumed counts as saved, so anything before onResume or after onPause is
        // queued.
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
