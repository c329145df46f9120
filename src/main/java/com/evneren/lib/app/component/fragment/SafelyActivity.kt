/*
 * An activity that holds back fragment commits and back presses until it can act on them.
 * getSupportFragmentManager returns a SafeFragmentManager bound to this activity, commits and back
 * presses go through a FragmentTransactionDelegate, onResumeFragments replays what was queued, and
 * onDestroy drops it.
 */
package com.evneren.lib.app.component.fragment

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evneren.lib.app.component.lifecycle.LifecycleActivity

abstract class SafelyActivity : LifecycleActivity(), SafeFragmentCommitter {

    @Volatile
    private var isResumed: Boolean = false

    private val fragmentTransactionDelegate: FragmentTransactionDelegate by lazy {
        FragmentTransactionDelegate()
    }

    private val safelyFragmentManager: SafeFragmentManager by lazy {
        // super is needed here, because the overridden getter returns this same wrapper.
        SafeFragmentManager(this, super.getSupportFragmentManager())
    }

    override fun getSupportFragmentManager(): FragmentManager {
        return safelyFragmentManager
    }

    fun getSafelyFragmentManager(): FragmentManager {
        return safelyFragmentManager
    }

    override fun isFragmentStateSaved(): Boolean {
        return !isResumed || safelyFragmentManager.isStateSaved
    }

    override fun onBackPressed() {
        safeOnBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isResumed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentTransactionDelegate.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the event as handled, so the default key handling doesn't run while
        // the activity is paused or has saved state.
        if (isFragmentStateSaved()) {
            // ignore
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (isFragmentStateSaved()) {
            // ignore
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Set before the replay, so queued commits take the normal commit path unless the manager
        // still reports saved state.
        isResumed = true
        fragmentTransactionDelegate.executePending(this)
    }

    override fun safeCommit(transaction: FragmentTransaction): Boolean {
        return fragmentTransactionDelegate.commitOrQueue(this, transaction)
    }

    override fun safeCommitNow(transaction: FragmentTransaction): Boolean {
        return fragmentTransactionDelegate.commitNowOrQueue(this, transaction)
    }

    internal fun superOnBackPressed() {
        // Calls the real back press, skipping the override that would queue it again; the delegate
        // uses this both directly and on replay.
        super.onBackPressed()
    }

    @JvmOverloads
    open fun safeOnBackPressed(force: Boolean = false) {
        fragmentTransactionDelegate.backPressOrQueue(this, force)
    }
}
