package theme

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Colours and backgrounds of a handwriting share card, block by block from the top: the nickname block, the name
 * block, the profile block, then the lower texts and the card's background and foreground.
 */
data class ShareThemeStyle(
    @ColorInt val nicknameColor: Int,
    @ColorInt val petPhraseColor: Int,
    @DrawableRes val nicknameBgRes: Int,
    @ColorInt val ageColor: Int,
    @ColorInt val birthdayColor: Int,
    @ColorInt val nameColor: Int,
    @DrawableRes val nameBgRes: Int,
    @ColorInt val heightColor: Int,
    @ColorInt val weightColor: Int,
    @ColorInt val horoscopeColor: Int,
    @ColorInt val clanColor: Int,
    @ColorInt val profileColor: Int,
    @DrawableRes val profileBgRes: Int,
    @ColorInt val occupationColor: Int,
    @ColorInt val traitColor: Int,
    @ColorInt val creatorTitleColor: Int,
    @ColorInt val creatorNameColor: Int,
    @DrawableRes val background: Int,
    @DrawableRes val preCoverRes: Int,
)
