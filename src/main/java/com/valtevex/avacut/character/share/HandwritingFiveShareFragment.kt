/*
 * Supplies one handwriting theme to BaseCharacterShareFragment3, which asks for it through
 * createStyle, plus a factory that places the chosen character in the fragment's arguments.
 */
package com.valtevex.avacut.character.share

import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils
import theme.ShareThemeStyle

class HandwritingFiveShareFragment : BaseCharacterShareFragment3() {
    /**
     * Arguments are positional, so each one's meaning follows ShareThemeStyle's constructor order.
     * Literals like 0xFF31EDF9 exceed Int.MAX_VALUE and are Long in Kotlin, hence .toInt(). This
     * list matches HandwritingOne's and HandwritingFour's except for the background drawable.
     */
    override fun createStyle(): ShareThemeStyle {
        return ShareThemeStyle(
            DisplayUtils.getColor(R.color.white),
            DisplayUtils.getColor(R.color.white),
            R.drawable.pic_nickname_handwriting_one_750_170,
            0xFF31EDF9.toInt(),
            0xFF31EDF9.toInt(),
            DisplayUtils.getColor(R.color.white),
            R.drawable.pic_name_handwriting_one_360_90,
            0xFFFFE954.toInt(),
            0xFFFE69AB.toInt(),
            DisplayUtils.getColor(R.color.white),
            DisplayUtils.getColor(R.color.white),
            DisplayUtils.getColor(R.color.white),
            R.drawable.pic_profile_handwriting_one_420_460,
            DisplayUtils.getColor(R.color.white),
            DisplayUtils.getColor(R.color.white),
            DisplayUtils.getColor(R.color.color_white_transparent_50),
            DisplayUtils.getColor(R.color.white),
            R.drawable.bg_handwriting_five_750_1624,
            R.drawable.pic_fg_handwriting_one_750_1624,
        )
    }

    companion object Factory {
        /**
         * Stores characterInfo under "character_data", the key any reader of these arguments must
         * use.
         */
        fun newInstance(characterInfo: CharacterInfo): HandwritingFiveShareFragment {
            return HandwritingFiveShareFragment().apply {
                arguments = bundleOf("character_data" to characterInfo)
            }
        }
    }
}
