package com.evneren.lib.app.component.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

/**
 * Wraps a FragmentTransaction. Builder calls forward to the delegate and return this wrapper, so a
 * chain stays on it and commits go through the committer.
 */
class SafeFragmentTransaction internal constructor(
        private val committer: SafeFragmentCommitter,
        private val delegate: FragmentTransaction
) : FragmentTransaction() {

    override fun y(reorderingAllowed: Boolean): SafeFragmentTransaction {
        return apply { delegate.y(reorderingAllowed) }
    }

    override fun addSharedElement(sharedElement: View, name: String): SafeFragmentTransaction {
        return apply { delegate.addSharedElement(sharedElement, name) }
    }

    override fun r(): Boolean {
        return delegate.r()
    }

    override fun addToBackStack(name: String?): SafeFragmentTransaction {
        return apply { delegate.addToBackStack(name) }
    }

    override fun z(transition: Int): SafeFragmentTransaction {
        return apply { delegate.z(transition) }
    }

    override fun s(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.s(fragment) }
    }

    override fun i(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.i(fragment) }
    }

    override fun n(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.n(fragment) }
    }

    override fun setCustomAnimations(enter: Int, exit: Int): SafeFragmentTransaction {
        return apply { delegate.setCustomAnimations(enter, exit) }
    }

    override fun q(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.q(fragment) }
    }

    override fun disallowAddToBackStack(): SafeFragmentTransaction {
        return apply { delegate.disallowAddToBackStack() }
    }

    override fun c(containerViewId: Int, fragment: Fragment, tag: String?): SafeFragmentTransaction {
        return apply {
            // An already-added fragment goes to A instead of being added a second time.
            if (fragment.isAdded) A(fragment) else delegate.c(containerViewId, fragment, tag)
        }
    }

    override fun add(fragment: Fragment, tag: String?): SafeFragmentTransaction {
        return apply {
            if (fragment.isAdded) A(fragment) else delegate.add(fragment, tag)
        }
    }

    override fun t(containerViewId: Int, fragment: Fragment): SafeFragmentTransaction {
        return apply {
            // Unlike c, add and b, there is no isAdded check here; the fragment always goes to the
            // delegate.
            delegate.t(containerViewId, fragment)
        }
    }

    override fun b(containerViewId: Int, fragment: Fragment): SafeFragmentTransaction {
        return apply {
            if (fragment.isAdded) A(fragment) else delegate.b(containerViewId, fragment)
        }
    }

    override fun u(containerViewId: Int, fragment: Fragment, tag: String?): SafeFragmentTransaction {
        return apply {
            delegate.u(containerViewId, fragment, tag)
        }
    }

    override fun A(fragment: Fragment): SafeFragmentTransaction {
        return apply { delegate.A(fragment) }
    }

    override fun setCustomAnimations(enter: Int, exit: Int, popEnter: Int, popExit: Int): SafeFragmentTransaction {
        return apply { delegate.setCustomAnimations(enter, exit, popEnter, popExit) }
    }

    /**
     * Returns the delegate itself, so calls chained after this one skip this wrapper's isAdded
     * checks and its committer.
     */
    override fun setMaxLifecycle(fragment: Fragment, state: Lifecycle.State): FragmentTransaction {
        return delegate.setMaxLifecycle(fragment, state)
    }

    override fun j(): Int {
        // Gives 0 when the committer accepts the commit and -1 when it declines.
        return if (safeCommit()) 0 else -1
    }

    override fun l() {
        // The Boolean from safeCommitNow is dropped.
        safeCommitNow()
    }

    override fun k(): Int {
        return delegate.k()
    }

    override fun m() {
        delegate.m()
    }

    /**
     * The committer gets the delegate, never this wrapper.
     */
    fun safeCommit(): Boolean = committer.safeCommit(delegate)

    fun safeCommitNow(): Boolean = committer.safeCommitNow(delegate)
}
