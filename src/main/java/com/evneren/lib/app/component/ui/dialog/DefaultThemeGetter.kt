/*
 * Resolves defaultMessageDialogTheme from the context's theme to a style id, falling back to
 * MessageDialogTheme when that attribute is unresolved.
 */
package com.evneren.lib.app.component.ui.dialog

import android.content.Context
import android.util.TypedValue
import com.evneren.gugu.app.base.R

internal object DefaultThemeGetter : (Context) -> Int {
  override fun invoke(context: Context): Int {
    val outValue = TypedValue()
    return if (context.theme.resolveAttribute(R.attr.defaultMessageDialogTheme, outValue, true)) {
      outValue.resourceId
    } else {
      R.style.MessageDialogTheme
    }
  }
}
