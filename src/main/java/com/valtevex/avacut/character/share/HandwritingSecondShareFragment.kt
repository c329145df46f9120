/*
 * Supplies one handwriting theme to BaseCharacterShareFragment3 through createStyle, using literal
 * colors throughout, plus a factory that stores the character in the fragment's arguments.
 */
package com.valtevex.avacut.character.share

import androidx.core.os.bundleOf
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import theme.ShareThemeStyle

class HandwritingSecondShareFragment : BaseCharacterShareFragment3() {

    /**
     * The values are bound to ShareThemeStyle's constructor by position. 0x7F68422B has its top
     * bit clear and fits in Int, so it needs no .toInt(); literals from 0x80000000 up, like
     * 0xFF68422B, are Long and do.
     */
    override fun createStyle(): ShareThemeStyle {
        return ShareThemeStyle(
            0xFFC86D42.toInt(),
            0xFFA15A58.toInt(),
            R.drawable.bg_nickname_handwriting_second_750_170,
            0xFFA15A58.toInt(),
            0xFFA15A58.toInt(),
            0xFFEA4EC3.toInt(),
            R.drawable.pic_name_handwriting_second_360_90,
            0xFF2A628A.toInt(),
            0xFFEFAB35.toInt(),
            0xFF8160D5.toInt(),
            0xFF2CADF0.toInt(),
            0xFF9D8B76.toInt(),
            R.drawable.pic_profile_handwriting_second_420_460,
            0xFFA15A58.toInt(),
            0xFFA15A58.toInt(),
            0x7F68422B,
            0xFF68422B.toInt(),
            R.drawable.bg_handwriting_second_750_1624,
            R.drawable.pic_fg_handwriting_second_750_1624,
        )
    }

    companion object Factory {
        /**
         * Stores characterInfo in the arguments under "character_data", the key any reader of them
         * must use.
         */
        fun newInstance(characterInfo: CharacterInfo): HandwritingSecondShareFragment {
            return HandwritingSecondShareFragment().apply {
                arguments = bundleOf("character_data" to characterInfo)
            }
        }
    }
}
