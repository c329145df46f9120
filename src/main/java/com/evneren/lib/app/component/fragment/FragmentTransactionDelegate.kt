/*
 * Defers fragment commits, dialog dismissals and back presses that arrive while the host's state
 * is saved, and replays them later. A host calls one of the OrQueue methods, and each one asks the
 * host whether its state is saved, then either acts at once or appends a PendingOperation. The
 * host calls executePending when it resumes and clear when it is destroyed, so queued work runs at
 * most once and is dropped with its host. Every method holds the same lock, so queuing and replay
 * never interleave across threads.
 */
package com.evneren.lib.app.component.fragment

import androidx.fragment.app.FragmentTransaction
import com.evneren.lib.app.component.fragment.PendingOperation.BackPressOperation
import com.evneren.lib.app.component.fragment.PendingOperation.CommitNowOperation
import com.evneren.lib.app.component.fragment.PendingOperation.CommitOperation
import com.evneren.lib.app.component.fragment.PendingOperation.DismissOperation
import com.evneren.lib.core.common.LogUtils
import java.lang.ref.WeakReference

class FragmentTransactionDelegate {

    private val pendingOperations = mutableListOf<PendingOperation>()

    @Synchronized
    fun clear() {
        pendingOperations.clear()
    }

    /**
     * Runs the operations queued while the state was saved; returns false if nothing was queued.
     */
    @Synchronized
    fun executePending(committer: SafeFragmentCommitter): Boolean {
        if (pendingOperations.isEmpty()) {
            return false
        }
        pendingOperations.forEach { operation ->
            val isStateSaved = committer.isFragmentStateSaved()
            try {
                when (operation) {
                    is CommitOperation -> {
                        if (!isStateSaved) {
                            operation.transaction.commit()
                        } else {
                            operation.transaction.commitAllowingStateLoss()
                        }
                    }
                    is CommitNowOperation -> {
                        if (!isStateSaved) {
                            operation.transaction.commitNow()
                        } else {
                            operation.transaction.commitNowAllowingStateLoss()
                        }
                    }
                    is DismissOperation -> {
                        if (!isStateSaved) {
                            // For a SafeDialogFragment, dismiss() routes back through
                            // dismissOrQueue, which finds the state unsaved and calls dismissNow.
                            operation.dialogFragment.dismiss()
                        } else {
                            operation.dialogFragment.dismissAllowingStateLoss()
                        }
                    }
                    is BackPressOperation -> {
                        val activity = operation.activity.get()
                        // If the activity has already been collected, this operation is skipped
                        // silently.
                        activity?.superOnBackPressed()
                    }
                }
            } catch (e: Throwable) {
                // A failing operation is logged and the loop moves on, so one bad entry doesn't
                // block the rest.
                LogUtils.e(e)
            }
        }
        // The queue is cleared after the loop, so failed operations are dropped rather than
        // retried.
        pendingOperations.clear()
        return true
    }

    @Synchronized
    fun commitOrQueue(committer: SafeFragmentCommitter, transaction: FragmentTransaction): Boolean {
        // Returns true when the transaction is committed now, and false when it is queued for the
        // next executePending.
        return if (!committer.isFragmentStateSaved()) {
            transaction.commit()
            true
        } else {
            pendingOperations.add(CommitOperation(transaction))
            false
        }
    }

    @Synchronized
    fun commitNowOrQueue(committer: SafeFragmentCommitter, transaction: FragmentTransaction): Boolean {
        return if (!committer.isFragmentStateSaved()) {
            transaction.commitNow()
            true
        } else {
            pendingOperations.add(CommitNowOperation(transaction))
            false
        }
    }

    @Synchronized
    fun dismissOrQueue(dialogFragment: SafeDialogFragment, force: Boolean): Boolean {
        // force skips the state check, and a failed immediate dismiss is logged but still reports
        // true.
        return if (force || !dialogFragment.isFragmentStateSaved()) {
            try {
                dialogFragment.dismissNow()
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
            true
        } else {
            pendingOperations.add(DismissOperation(dialogFragment))
            false
        }
    }

    @Synchronized
    fun backPressOrQueue(activity: SafelyActivity, force: Boolean): Boolean {
        return if (force || !activity.isFragmentStateSaved()) {
            try {
                activity.superOnBackPressed()
            } catch (e: Throwable) {
                LogUtils.e(e)
            }
            true
        } else {
            // The activity is held weakly, so a queued back press doesn't keep a destroyed
            // activity in memory.
            pendingOperations.add(BackPressOperation(WeakReference(activity)))
            false
        }
    }
}
