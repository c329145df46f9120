/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.content.DialogInterface

internal object CancelDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }
}
