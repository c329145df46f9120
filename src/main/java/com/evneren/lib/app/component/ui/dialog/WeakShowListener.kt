/*
 * Forwards onShow to the wrapped listener through a weak reference, doing nothing once that
 * listener is collected.
 */
package com.evneren.lib.app.component.ui.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

internal class WeakShowListener(listener: DialogInterface.OnShowListener) :
    DialogInterface.OnShowListener {
  private val listenerRef = WeakReference(listener)
  override fun onShow(dialog: DialogInterface?) {
    listenerRef.get()?.onShow(dialog)
  }
}
