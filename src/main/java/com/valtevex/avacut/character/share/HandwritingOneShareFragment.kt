/*
 * Supplies one handwriting theme to BaseCharacterShareFragment3, which asks for it through
 * createStyle, plus a factory that stores the character in the fragment's arguments.
 */
package com.valtevex.avacut.character.share

import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.evneren.lib.app.utils.DisplayUtils
import theme.ShareThemeStyle

class HandwritingOneShareFragment : BaseCharacterShareFragment3() {

    /**
     * The values are matched to ShareThemeStyle's constructor by position, so reordering lines
     * changes which element gets which value. Literals like 0xFFFFE954 are Long in Kotlin and need
     * .toInt(). HandwritingFour and HandwritingFive differ from this list only in the background
     * drawable.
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
            R.drawable.bg_handwriting_one_750_1624,
            R.drawable.pic_fg_handwriting_one_750_1624
        )
    }

    companion object Factory {
        /**
         * Stores characterInfo under "character_data"; creating the fragment here, not by the bare
         * constructor, is what sets its arguments.
         */
        fun newInstance(characterInfo: CharacterInfo): HandwritingOneShareFragment {
            return HandwritingOneShareFragment().apply {
                arguments = bundleOf("character_data" to characterInfo)
            }
        }
    }
}
