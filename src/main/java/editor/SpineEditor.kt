package editor

import app.provider.ProviderRegistry
import cn.sydelia.android.character.editor.spine.data.HSLPreset
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.HSL

/**
 * The spine editor as the HSL and grad panels reach it: each call goes to the editor registered in
 * ProviderRegistry (setSpineEditor).
 */
class SpineEditor private constructor() {

    companion object {
        private val instance = SpineEditor()

        @JvmStatic
        fun getInstance(): SpineEditor = instance
    }

    private val editor get() = ProviderRegistry.requireSpineEditor()

    fun applyPreset(preset: HSLPreset) = editor.applyHslPreset(preset)

    fun previewHsl(hsl: HSL, changed: Boolean) = editor.setHsl(hsl, changed)

    fun commitHsl() = editor.markDirty()

    fun applyHsl(paletteName: String?, hsl: HSL?) = editor.setColor(paletteName, hsl)

    fun resetHsl() = editor.resetView()

    fun saveHsl(paletteName: String?, packageId: String?, hsl: HSL?) = editor.applyColor(paletteName, packageId, hsl)

    fun previewGrad(paletteName: String?, grad: Grad?) = editor.setGradient(paletteName, grad)

    fun applyGrad(paletteName: String?, packageId: String?, grad: Grad?) = editor.applyGradient(paletteName, packageId, grad)
}
