/*
 * Applies one part package to the Spine editor taken from the registry, then reopens the
 * fragment's clothing design dialog.
 */
package cn.sydelia.android.character.editor.spine.menu

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import app.provider.ProviderRegistry

internal class ApplyPartPackageAction(private val info: SpineCharacterPartResInfo, private val fragment: SpineCharacterEditMenuFragment) : () -> Unit {

    override fun invoke() {
        // A null packageId is passed on as an empty string.
        ProviderRegistry.requireSpineEditor().replacePart(info.packageId.orEmpty(), info)
        fragment.showClothingDesignDialog()
    }

}
