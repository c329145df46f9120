/*
 * On confirmation, dismisses the dialog and asks the fragment's part ViewModel to load a body
 * template for import, using the package, template and suit ids given at construction.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.content.DialogInterface

internal class ConfirmExchangeDialogListener(
        private val fragment: SpineCharacterEditMenuFragment,
        private val resultPackageId: String,
        private val resultTemplateId: String,
        private val suitId: String
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        fragment.partViewModel.input.loadBodyTemplateForImport(resultPackageId, resultTemplateId, suitId)
    }
}
