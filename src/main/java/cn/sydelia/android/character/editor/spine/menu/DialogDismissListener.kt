/*
 * Dialog button listener that dismisses the dialog and ignores which button fired.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.content.DialogInterface

internal object DialogDismissListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
