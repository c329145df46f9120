/*
 * Supplies one handwriting theme to BaseCharacterShareFragment3 through createStyle, plus a
 * factory that stores the character in the fragment's arguments.
 */
package com.valtevex.avacut.character.share

import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils
import theme.ShareThemeStyle

class HandwritingThreeShareFragment : BaseCharacterShareFragment3() {
    /**
     * The values are positional and follow ShareThemeStyle's constructor order. Most color slots
     * repeat 0xFFFFF8DD, a Long literal narrowed by .toInt(); two colors come from resources
     * through DisplayUtils.getColor instead.
     */
    override fun createStyle(): ShareThemeStyle {
        return ShareThemeStyle(
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            R.drawable.pic_nickname_handwriting_three_750_170,
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            R.drawable.pic_name_handwriting_three_360_90,
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            R.drawable.pic_profile_handwriting_three_420_460,
            0xFFFFF8DD.toInt(),
            0xFFFFF8DD.toInt(),
            DisplayUtils.getColor(R.color.color_white_transparent_50),
            DisplayUtils.getColor(R.color.white),
            R.drawable.bg_handwriting_three_750_1624,
            R.drawable.pic_fg_handwriting_three_750_1624,
        )
    }

    companion object Factory {
        /**
         * Stores characterInfo under "character_data"; use this factory so the fragment's
         * arguments are set.
         */
        fun newInstance(characterInfo: CharacterInfo): HandwritingThreeShareFragment {
            return HandwritingThreeShareFragment().apply {
                arguments = bundleOf("character_data" to characterInfo)
            }
        }
    }
}
