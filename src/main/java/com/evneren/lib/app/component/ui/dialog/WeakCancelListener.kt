/*
 * Forwards onCancel to the wrapped listener through a weak reference, so the call does nothing
 * once that listener is collected.
 */
package com.evneren.lib.app.component.ui.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

internal class WeakCancelListener(listener: DialogInterface.OnCancelListener) :
    DialogInterface.OnCancelListener {
  private val listenerRef = WeakReference(listener)
  override fun onCancel(dialog: DialogInterface?) {
    listenerRef.get()?.onCancel(dialog)
  }
}
