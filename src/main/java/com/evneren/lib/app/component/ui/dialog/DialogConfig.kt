/*
 * Holds dialog options; canceledOnTouchOutside defaults to whatever cancelable was passed, so one
 * flag sets both.
 */
package com.evneren.lib.app.component.ui.dialog

import android.content.DialogInterface

class DialogConfig @JvmOverloads constructor(
    var text: String? = "",
    var cancelable: Boolean = false,
    var canceledOnTouchOutside: Boolean = cancelable,
    var fullScreen: Boolean = false,
    var cancelListener: DialogInterface.OnCancelListener? = null
)
