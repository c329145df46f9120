@file:JvmName("KeyboardExt")

package com.evneren.lib.core.common

import android.app.Activity

/** Hides the soft keyboard of this activity. */
fun Activity.hideKeyboard() = KeyboardUtils.hideKeyboard(this)
