/*
 * Supplies the third visual style for BaseCharacterShareFragment. It builds a CharacterTheme that
 * mixes resource colors with fixed hex colors and drawables. A factory stores the character in the
 * fragment arguments.
 */
package com.valtevex.avacut.character.share

import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils
import theme.CharacterTheme

class StyleThreeFragment : BaseCharacterShareFragment() {
    /**
     * Rebuilt on every read, with positional arguments that must follow the CharacterTheme
     * constructor. 0xFF392202 is the Long 4281934338, and toInt() wraps it to -13032958 with the
     * same bits. 0x7F392202 is 2134450690, which fits in an Int, so it needs no conversion.
     */
    override val theme: CharacterTheme
        get() = CharacterTheme(
            DisplayUtils.getColorById(R.color.black),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_pet_phrase_dialog_three_750_70,
            0xFF392202.toInt(),
            R.drawable.pic_name_dialog_three_360_220,
            0xFFF8BF35.toInt(),
            DisplayUtils.getColorById(R.color.black),
            DisplayUtils.getColorById(R.color.white),
            0xFF392202.toInt(),
            R.drawable.pic_clan_dialog_three_300_140,
            0xFFF8BF35.toInt(),
            0xFF392202.toInt(),
            R.drawable.pic_height_dialog_three_400_180,
            DisplayUtils.getColorById(R.color.white),
            0xFF392202.toInt(),
            R.drawable.pic_horoscope_dialog_three_300_200,
            DisplayUtils.getColorById(R.color.white),
            0xFF392202.toInt(),
            R.drawable.pic_occupation_dialog_three_350_150,
            DisplayUtils.getColorById(R.color.white),
            0xFF392202.toInt(),
            R.drawable.pic_profile_dialog_three_750_280,
            DisplayUtils.getColorById(R.color.white),
            0xFF392202.toInt(),
            R.drawable.gugu_transparent,
            R.drawable.gugu_transparent,
            0x7F392202,
            0xFF392202.toInt(),
            R.drawable.bg_dialog_three_750_1624,
            R.drawable.pic_fg_dialog_three_750_1624,
        )

    companion object {
        // Uses the "character_data" key that BaseCharacterShareFragment2 reads; a null character
        // becomes a null entry, and the bundle survives recreation.
        fun newInstance(characterData: CharacterInfo?): StyleThreeFragment {
            return StyleThreeFragment().apply {
                arguments = bundleOf("character_data" to characterData)
            }
        }
    }
}
