/*
 * Shows a storage-permission message dialog with reject and agree buttons. The dialog's two
 * listener callbacks are routed to the caller's lambdas, and both lambdas default to no-ops.
 */
package com.evneren.lib.app.component.permissions

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.evneren.gugu.app.base.R
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.dialog.DialogParams
import com.evneren.lib.app.component.ui.dialog.DialogParamsConfigurer

object PermissionDialogs {
    @JvmStatic
    fun showStoragePermissionDialog(
        activity: Context,
        onRejectConfirmCommand: () -> Unit = {},
        onAcceptConfirmCommand: () -> Unit = {}
    ) {
        val params = DialogParams().apply {
            title = activity.getString(R.string.permission_storage_msg)
            message = activity.getString(R.string.permission_storage_title)
            negativeText = activity.getString(R.string.permission_reject)
            positiveText = activity.getString(R.string.permission_agree)
            // Tapping outside the dialog does not close it.
            canceledOnTouchOutside = false
        }

        CMMessageDialog(activity).let { dialog ->
            dialog.setCommand(params)
            dialog.setOnCommandListenerFluent(object : DialogParamsConfigurer {
                override fun applyDefaults(command: DialogParams) {
                    // The reject lambda runs before dismiss, while the accept lambda in apply runs
                    // after it.
                    onRejectConfirmCommand()
                    dialog.dismiss()
                }

                override fun apply(command: DialogParams) {
                    dialog.dismiss()
                    onAcceptConfirmCommand()
                }
            })
            dialog.show()
            // This lookup happens after show() and goes through ?., so a missing tv_msg view just
            // leaves the gravity unchanged.
            dialog.findViewById<TextView>(R.id.tv_msg)?.gravity = Gravity.START
        }
    }
}
