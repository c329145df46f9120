/*
 * Supplies the first visual style for BaseCharacterShareFragment. The style is a CharacterTheme
 * built from colors and drawable resources. A factory puts the character into the fragment
 * arguments before the fragment is shown.
 */
package com.valtevex.avacut.character.share

import android.graphics.Color
import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils
import theme.CharacterTheme

class StyleOneFragment : BaseCharacterShareFragment() {
    /**
     * The getter builds a new CharacterTheme on every read, so each color resource is looked up
     * again each time. The arguments are positional, so any reordering must follow the
     * CharacterTheme constructor exactly.
     */
    override val theme: CharacterTheme
        get() = CharacterTheme(
            DisplayUtils.getColorById(R.color.white),
            Color.BLACK,
            R.drawable.pic_pet_phrase_dialog_one_750_70,
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_name_dialog_one_360_220,
            Color.BLACK,
            Color.BLACK,
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_clan_dialog_one_300_140,
            Color.BLACK,
            Color.BLACK,
            R.drawable.pic_height_dialog_one_400_180,
            DisplayUtils.getColorById(R.color.white),
            Color.BLACK,
            R.drawable.pic_horoscope_dialog_one_300_200,
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_occupation_dialog_one_350_150,
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.pic_profile_dialog_one_750_280,
            DisplayUtils.getColorById(R.color.white),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.gugu_transparent,
            R.drawable.pic_favorite_dialog_one_750_180,
            DisplayUtils.getColorById(R.color.color_white_transparent_50),
            DisplayUtils.getColorById(R.color.white),
            R.drawable.bg_dialog_one_750_1624,
            R.drawable.pic_fg_dialog_one750_1624,
        )

    companion object {
        // A null character is accepted and stored as a null entry. The key matches the one
        // BaseCharacterShareFragment2 reads, and arguments set here survive fragment recreation.
        fun newInstance(characterData: CharacterInfo?): StyleOneFragment {
            return StyleOneFragment().apply {
                arguments = bundleOf("character_data" to characterData)
            }
        }
    }
}
