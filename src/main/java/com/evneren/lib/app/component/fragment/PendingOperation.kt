/*
 * Names the four kinds of deferred work that FragmentTransactionDelegate queues; because the class
 * is sealed, the when in executePending covers all of them without an else.
 */
package com.evneren.lib.app.component.fragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import java.lang.ref.WeakReference

sealed class PendingOperation {

    class CommitOperation(val transaction: FragmentTransaction) : PendingOperation()

    class CommitNowOperation(val transaction: FragmentTransaction) : PendingOperation()

    class DismissOperation(val dialogFragment: DialogFragment) : PendingOperation()

    class BackPressOperation(val activity: WeakReference<SafelyActivity>) : PendingOperation()

}
