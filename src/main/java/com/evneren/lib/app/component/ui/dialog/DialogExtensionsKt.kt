/*
 * Uses reflection on the private message fields of Dialog to swap each stored listener for a weak
 * wrapper, so the message no longer keeps that listener reachable. It must run after the listeners
 * are set, because listeners set afterwards are not wrapped. Once a wrapped listener has no other
 * strong holder, it may be collected, and its event then does nothing.
 */
@file:JvmName("DialogExtensionsKt")

package com.evneren.lib.app.component.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import com.evneren.lib.core.common.LogUtils

/**
 * Replaces the cancel, dismiss and show listeners held in the dialog's messages
 * with wrappers that keep them only through weak references.
 */
fun Dialog.wrapListeners() {
  // One try covers all three fields, so an exception on an earlier field, for example a missing
  // field name, is logged and leaves the later fields unwrapped.
  try {
    Dialog::class.java.getDeclaredField("mCancelMessage").run {
      isAccessible = true
      val message = get(this@wrapListeners)
      // A null message or obj, or an obj of another type, is left as it is.
      if (message is Message && message.obj != null) {
        val listener = message.obj
        if (listener is DialogInterface.OnCancelListener) {
          message.obj = WeakCancelListener(listener)
        }
      }
    }
    Dialog::class.java.getDeclaredField("mDismissMessage").run {
      isAccessible = true
      val message = get(this@wrapListeners)
      if (message is Message && message.obj != null) {
        val listener = message.obj
        if (listener is DialogInterface.OnDismissListener) {
          message.obj = WeakDismissListener(listener)
        }
      }
    }
    Dialog::class.java.getDeclaredField("mShowMessage").run {
      isAccessible = true
      val message = get(this@wrapListeners)
      if (message is Message && message.obj != null) {
        val listener = message.obj
        if (listener is DialogInterface.OnShowListener) {
          message.obj = WeakShowListener(listener)
        }
      }
    }
  } catch (e: Exception) {
    LogUtils.e(e)
  }

}
