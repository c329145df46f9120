/*
 * Supplies the second visual style for BaseCharacterShareFragment. It is a CharacterTheme of fixed
 * hex colors, white resource colors and drawables. A factory packs the character into the fragment
 * arguments so the base class can read it once the view exists.
 */
package com.valtevex.avacut.character.share

import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils
import theme.CharacterTheme

class StyleTwoFragment : BaseCharacterShareFragment() {
    /**
     * A fresh CharacterTheme is created on each access, so the white color resource is resolved
     * several times per read. The values are positional and must stay in the CharacterTheme
     * constructor's order. Hex literals such as 0xFFE8FF54 are Longs, and toInt() keeps their 32
     * bits as an Int color.
     */
    override val theme: CharacterTheme
        get() = CharacterTheme(
            0xFFE8FF54.toInt(),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_pet_phrase_dialog_two_750_70,
            0xFFE8FF54.toInt(),
            R.drawable.pic_name_dialog_two_360_220,
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_clan_dialog_two_300_140,
            0xFF27E8FF.toInt(),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_height_dialog_two_400_180,
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_horoscope_dialog_two_300_200,
            DisplayUtils.getColorById(R.color.white),
            0xFFFF27BF.toInt(),
            R.drawable.pic_occupation_dialog_two_350_150,
            0xFFA1FF27.toInt(),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_profile_dialog_two_750_280,
            0xFF27E8FF.toInt(),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_preference_two_750_180,
            R.drawable.gugu_transparent,
            DisplayUtils.getColorById(R.color.color_white_transparent_50),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.bg_dialog_two_750_1624,
            R.drawable.pic_fg_dialog_two_750_1624,
        )

    companion object {
        // Arguments are attached before the fragment is added, under the key
        // BaseCharacterShareFragment2 reads. A null character is kept as a null entry.
        fun newInstance(characterData: CharacterInfo?): StyleTwoFragment {
            return StyleTwoFragment().apply {
                arguments = bundleOf("character_data" to characterData)
            }
        }
    }
}
