/*
 * Gives SimpleShareFragment a Halloween look. It themes the content view after the parent builds
 * it and loads poster backgrounds with a bundled fallback.
 */
package com.valtevex.avacut.character.share

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader

class HalloweenShareFragment : SimpleShareFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These hex colors are Long literals in Kotlin because they exceed Int.MAX_VALUE. toInt()
        // keeps their low 32 bits, producing the negative Int a color expects.
        getViewBinding()?.ssvContent?.applyTheme(
            R.drawable.bg_halloween,
            R.drawable.bg2_halloween,
            R.drawable.nichen_bg_halloween,
            0xFFED7329.toInt(),
            Color.WHITE,
            0x80FFFFFF.toInt(),
        )
    }

    override fun showBackground(bgPath: String) {
        getViewBinding()?.apply {
            // An empty path loads the bundled bg_halloween drawable; otherwise the path itself is
            // the model.
            ImageLoader.with(ssvContent.binding.bg)
                .setModel(if (bgPath.isEmpty()) R.drawable.bg_halloween else bgPath)
                .into(ssvContent.binding.bg)
        }
    }

    companion object {
        fun newInstance(characterData: CharacterInfo?): HalloweenShareFragment {
            return HalloweenShareFragment().apply {
                // Stored under "character_data", the key BaseCharacterShareFragment2 reads back;
                // arguments set here are kept when the fragment is recreated.
                arguments = bundleOf("character_data" to characterData)
            }
        }
    }
}
