/*
 * Opens the body-type selection dialog with the caller's resume and detach callbacks. When a body
 * template is picked, it first notifies the optional listener and then starts the spine character
 * editor with that template and the request code.
 */
package cn.sydelia.android.character

import androidx.fragment.app.FragmentManager
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.create.BodyTypeSelectDialog
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import app.permission.ContextProxy

object BodyTemplateDialogLauncher {
    @JvmStatic
    fun showBodyTemplateDialog(
        contextProxy: ContextProxy,
        fm: FragmentManager,
        type: Int = 2,
        resumeCallback: (() -> Unit)? = null,
        detachCallback: (() -> Unit)? = null,
        onSelectedSpineBodyTemplateListener: ((BodyTemplate) -> Unit)? = null,
        requestCode: Int = 0
    ): BodyTypeSelectDialog {
        // The first argument is always 2, while type comes from the caller and also defaults to 2.
        val dialog = BodyTypeSelectDialog.newInstance(2, type)
        dialog.resumeCallback = resumeCallback
        dialog.detachCallback = detachCallback
        // The editor is started even when no listener is given.
        dialog.bodySelectedCallback = { spineBodyTemplate ->
            onSelectedSpineBodyTemplateListener?.invoke(spineBodyTemplate)
            EditSpineCharacterActivity.create(
                contextProxy,
                bodyTemplate = spineBodyTemplate,
                requestCode = requestCode,
            )
        }
        // The class name is used as the fragment tag.
        dialog.show(fm, BodyTypeSelectDialog::class.java.name)
        return dialog
    }
}
