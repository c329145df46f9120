/*
 * Forwards onDismiss to the wrapped listener through a weak reference, so the call does nothing
 * once that listener is collected.
 */
package com.evneren.lib.app.component.ui.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

internal class WeakDismissListener(listener: DialogInterface.OnDismissListener) :
    DialogInterface.OnDismissListener {
  private val listenerRef = WeakReference(listener)
  override fun onDismiss(dialog: DialogInterface?) {
    listenerRef.get()?.onDismiss(dialog)
  }
}
