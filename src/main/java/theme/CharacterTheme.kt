package theme

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Colours and backgrounds of a dialog-style share card, block by block from the top; each block's text colours
 * come before its background. bgImage is the card background and coverBg the foreground drawn over it.
 */
data class CharacterTheme(
    @ColorInt val nicknameColor: Int,
    @ColorInt val petPhraseColor: Int,
    @DrawableRes val petPhraseBg: Int,
    @ColorInt val nameColor: Int,
    @DrawableRes val birthdayBg: Int,
    @ColorInt val titleColor: Int,
    @ColorInt val valueColor: Int,
    @ColorInt val clanTitleColor: Int,
    @ColorInt val clanColor: Int,
    @DrawableRes val clanBg: Int,
    @ColorInt val statTitleColor: Int,
    @ColorInt val statColor: Int,
    @DrawableRes val statBg: Int,
    @ColorInt val horoscopeTitleColor: Int,
    @ColorInt val horoscopeColor: Int,
    @DrawableRes val horoscopeBg: Int,
    @ColorInt val occupationTitleColor: Int,
    @ColorInt val occupationColor: Int,
    @DrawableRes val occupationBg: Int,
    @ColorInt val profileTitleColor: Int,
    @ColorInt val profileColor: Int,
    @DrawableRes val profileBg: Int,
    @ColorInt val preferenceTitleColor: Int,
    @ColorInt val preferenceColor: Int,
    @DrawableRes val preferenceBg: Int,
    @DrawableRes val preferenceItemBg: Int,
    @ColorInt val creatorTitleColor: Int,
    @ColorInt val creatorColor: Int,
    @DrawableRes val bgImage: Int,
    @DrawableRes val coverBg: Int,
)
