/*
 * Wraps a FragmentTransaction so that callers keep the usual chained API while every operation is
 * recorded on the wrapped delegate, and the default commit paths go through a
 * SafeFragmentCommitter. Builder methods forward to the delegate and return this wrapper, so a
 * chain stays on the wrapper and its later commit() still reaches the committer. The add overloads
 * turn a request for a fragment that is already added into a show, while replace always forwards.
 * The state-loss variants skip the committer and commit the delegate directly.
 */
package com.evneren.lib.app.component.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

class SafeFragmentTransaction internal constructor(
        private val committer: SafeFragmentCommitter,
        private val delegate: FragmentTransaction
) : FragmentTransaction() {

    override fun setReorderingAllowed(reorderingAllowed: Boolean): SafeFragmentTransaction {
        return apply { delegate.setReorderingAllowed(reorderingAllowed) }
    }

    override fun addSharedElement(sharedElement: View, name: String): SafeFragmentTransaction {
        return apply { delegate.addSharedElement(sharedElement, name) }
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun addToBackStack(name: String?): SafeFragmentTransaction {
        return apply { delegate.addToBackStack(name) }
    }

    override fun setTransition(transition: Int): SafeFragmentTransaction {
        return apply { delegate.setTransition(transition) }
    }

    override fun remove(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.remove(fragment) }
    }

    override fun attach(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.attach(fragment) }
    }

    override fun detach(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.detach(fragment) }
    }

    override fun setCustomAnimations(enter: Int, exit: Int): SafeFragmentTransaction {
        return apply { delegate.setCustomAnimations(enter, exit) }
    }

    override fun hide(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.hide(fragment) }
    }

    override fun disallowAddToBackStack(): SafeFragmentTransaction {
        return apply { delegate.disallowAddToBackStack() }
    }

    override fun add(containerViewId: Int, fragment: Fragment, tag: String?): SafeFragmentTransaction {
        return apply {
            // When fragment.isAdded is already true, the fragment is shown rather than added a
            // second time, so repeating the same add just makes it visible and the container and
            // tag are ignored.
            if (fragment.isAdded) show(fragment) else delegate.add(containerViewId, fragment, tag)
        }
    }

    override fun add(fragment: Fragment, tag: String?): SafeFragmentTransaction {
        return apply {
            if (fragment.isAdded) show(fragment) else delegate.add(fragment, tag)
        }
    }

    override fun replace(containerViewId: Int, fragment: Fragment): SafeFragmentTransaction {
        return apply {
            delegate.replace(containerViewId, fragment)
        }
    }

    override fun add(containerViewId: Int, fragment: Fragment): SafeFragmentTransaction {
        return apply {
            if (fragment.isAdded) show(fragment) else delegate.add(containerViewId, fragment)
        }
    }

    override fun replace(containerViewId: Int, fragment: Fragment, tag: String?): SafeFragmentTransaction {
        return apply {
            delegate.replace(containerViewId, fragment, tag)
        }
    }

    override fun show(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.show(fragment) }
    }

    override fun setCustomAnimations(enter: Int, exit: Int, popEnter: Int, popExit: Int): SafeFragmentTransaction {
        return apply { delegate.setCustomAnimations(enter, exit, popEnter, popExit) }
    }

    override fun setMaxLifecycle(fragment: Fragment, state: Lifecycle.State): FragmentTransaction {
        return delegate.setMaxLifecycle(fragment, state)
    }

    override fun commit(): Int {
        // Returns 0 when the committer reports success and -1 otherwise, rather than a back stack
        // entry id.
        return if (safeCommit()) 0 else -1
    }

    override fun commitNow() {
        safeCommitNow()
    }

    override fun commitAllowingStateLoss(): Int {
        // Commits the delegate directly, without going through the committer.
        return delegate.commitAllowingStateLoss()
    }

    override fun commitNowAllowingStateLoss() {
        delegate.commitNowAllowingStateLoss()
    }

    /**
     * Hands the delegate, not this wrapper, to the committer, so the operations recorded by the
     * forwarding methods are what get committed; the boolean is the committer's result.
     */
    fun safeCommit(): Boolean = committer.safeCommit(delegate)

    fun safeCommitNow(): Boolean = committer.safeCommitNow(delegate)
}
