/*
 * Lets code that expects a FragmentManager work through a SafeFragmentCommitter. Every member
 * forwards to the wrapped manager except two: beginTransaction wraps the new transaction, and
 * findFragmentByTag answers a null tag itself. Pops, executePendingTransactions and the back-stack
 * queries go straight to the wrapped manager, so the committer never queues them.
 */
package com.evneren.lib.app.component.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.FileDescriptor
import java.io.PrintWriter

/**
 * Forwards to [delegate], but hands out transactions bound to [committer].
 */
class SafeFragmentManager(
    private val committer: SafeFragmentCommitter,
    private val delegate: FragmentManager
) : FragmentManager() {

    /**
     * The covariant return type lets callers holding a SafeFragmentManager use the
     * SafeFragmentTransaction without a cast.
     */
    override fun beginTransaction(): SafeFragmentTransaction {
        return SafeFragmentTransaction(committer, delegate.beginTransaction())
    }

    override fun isDestroyed(): Boolean {
        return delegate.isDestroyed
    }

    override fun isStateSaved(): Boolean {
        // Reports the wrapped manager's flag; SafelyActivity reads it through this wrapper to
        // decide whether to queue.
        return delegate.isStateSaved
    }

    override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        delegate.dump(prefix, fd, writer, args)
    }

    override fun popBackStack() {
        // Popping runs on the wrapped manager right away, with no check against the committer.
        delegate.popBackStack()
    }

    override fun popBackStack(id: Int, flags: Int) {
        delegate.popBackStack(id, flags)
    }

    override fun popBackStack(name: String?, flags: Int) {
        delegate.popBackStack(name, flags)
    }

    override fun popBackStackImmediate(): Boolean {
        return delegate.popBackStackImmediate()
    }

    override fun popBackStackImmediate(name: String?, flags: Int): Boolean {
        return delegate.popBackStackImmediate(name, flags)
    }

    override fun popBackStackImmediate(id: Int, flags: Int): Boolean {
        return delegate.popBackStackImmediate(id, flags)
    }

    override fun getBackStackEntryCount(): Int {
        return delegate.backStackEntryCount
    }

    override fun getBackStackEntryAt(index: Int): BackStackEntry {
        // The index is passed through unchecked, so range errors come from the wrapped manager.
        return delegate.getBackStackEntryAt(index)
    }

    override fun addOnBackStackChangedListener(listener: OnBackStackChangedListener) {
        delegate.addOnBackStackChangedListener(listener)
    }

    override fun removeOnBackStackChangedListener(listener: OnBackStackChangedListener) {
        delegate.removeOnBackStackChangedListener(listener)
    }

    override fun executePendingTransactions(): Boolean {
        return delegate.executePendingTransactions()
    }

    override fun getFragments(): MutableList<Fragment> {
        return delegate.fragments
    }

    override fun getPrimaryNavigationFragment(): Fragment? {
        return delegate.primaryNavigationFragment
    }

    override fun putFragment(bundle: Bundle, key: String, fragment: Fragment) {
        delegate.putFragment(bundle, key, fragment)
    }

    override fun registerFragmentLifecycleCallbacks(cb: FragmentLifecycleCallbacks, recursive: Boolean) {
        delegate.registerFragmentLifecycleCallbacks(cb, recursive)
    }

    override fun unregisterFragmentLifecycleCallbacks(cb: FragmentLifecycleCallbacks) {
        delegate.unregisterFragmentLifecycleCallbacks(cb)
    }

    override fun saveFragmentInstanceState(fragment: Fragment): Fragment.SavedState? {
        return delegate.saveFragmentInstanceState(fragment)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        // A null tag returns null here without reaching the wrapped manager.
        if (tag == null) {
            return null
        }
        return delegate.findFragmentByTag(tag)
    }

    override fun findFragmentById(id: Int): Fragment? {
        return delegate.findFragmentById(id)
    }

    override fun getFragment(bundle: Bundle, key: String): Fragment? {
        return delegate.getFragment(bundle, key)
    }
}
