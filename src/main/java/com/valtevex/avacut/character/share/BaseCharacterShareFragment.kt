/*
 * Builds a themed character profile card for sharing, on top of BaseCharacterShareFragment2, whose
 * spineData, characterData and getTitleThumbUrl supply the content. Each subclass gives a
 * CharacterTheme. After the view is created, initView fills the creator row and applyTheme colors
 * the texts and backgrounds from that theme. refreshPreview calls bindDetails, which writes the
 * character fields and hides each section whose data is empty. The binding lives from onCreateView
 * to onDestroyView, and each method reaches views through binding?.apply, so calls outside that
 * window do nothing.
 */
package com.valtevex.avacut.character.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import app.character.binding.CharacterCardDialogStyleBinding
import app.birthday.UserSession
import theme.CharacterTheme
import app.share.CutTopTransform
import dimen.DimenUtils

abstract class BaseCharacterShareFragment : BaseCharacterShareFragment2() {
    /**
     * Set in onCreateView and cleared in onDestroyView; JvmField exposes it to Java callers as a
     * plain public field.
     */
    @JvmField
    var binding: CharacterCardDialogStyleBinding? = null

    /**
     * Read when onViewCreated applies the theme, and by showBackground when no custom path is
     * given.
     */
    abstract val theme: CharacterTheme

    /**
     * The card export size is 750 by 1524 dp, converted to pixels for the current screen density.
     */
    override val shareConfig: BgSize
        get() = BgSize(
            DimenUtils.dpToPx(750),
            DimenUtils.dpToPx(1524)
        )

    /**
     * The view captured as the share picture; it is null once the binding has been released.
     */
    override val pictureView: View?
        get() = binding?.clContent

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CharacterCardDialogStyleBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep the destroyed view hierarchy
        // alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before applyTheme, and applyTheme also loads theme.bgImage into ivBg, so
        // it replaces any background shown before it.
        initView()
        applyTheme(theme)
    }

    override fun showBackground(bgPath: String) {
        binding?.apply {
            // An empty path falls back to the theme's own background image.
            ImageLoader.with(ivBg)
                .setModel(if (bgPath.isEmpty()) theme.bgImage else bgPath)
                .into(ivBg)
        }
    }

    fun applyTheme(theme: CharacterTheme) {
        binding?.apply {
            tvCharacterNickName.setTextColor(theme.nicknameColor)
            tvPetPhrase.setTextColor(theme.petPhraseColor)
            vBgPetPhrase.setBackgroundResource(theme.petPhraseBg)
            vBgBd.setBackgroundResource(theme.birthdayBg)
            tvCharacterName.setTextColor(theme.nameColor)
            tvAgeTitle.setTextColor(theme.titleColor)
            tvBirthdayTitle.setTextColor(theme.titleColor)
            tvAge.setTextColor(theme.valueColor)
            tvBirthday.setTextColor(theme.valueColor)
            tvClanTitle.setTextColor(theme.clanTitleColor)
            tvClan.setTextColor(theme.clanColor)
            vBgClan.setBackgroundResource(theme.clanBg)
            tvHeightTitle.setTextColor(theme.statTitleColor)
            tvWeightTitle.setTextColor(theme.statTitleColor)
            tvHeight.setTextColor(theme.statColor)
            tvWeight.setTextColor(theme.statColor)
            vBgHW.setBackgroundResource(theme.statBg)
            tvHoroscopeTitle.setTextColor(theme.horoscopeTitleColor)
            tvHoroscope.setTextColor(theme.horoscopeColor)
            vBgHoroscope.setBackgroundResource(theme.horoscopeBg)
            tvOccupationTitle.setTextColor(theme.occupationTitleColor)
            tvOccupation.setTextColor(theme.occupationColor)
            vBgOccupation.setBackgroundResource(theme.occupationBg)
            tvProfileTitle.setTextColor(theme.profileTitleColor)
            tvProfile.setTextColor(theme.profileColor)
            vBgProfile.setBackgroundResource(theme.profileBg)
            tvFavoriteTitle.setTextColor(theme.preferenceTitleColor)
            tvHateTitle.setTextColor(theme.preferenceTitleColor)
            tvFearTitle.setTextColor(theme.preferenceTitleColor)
            tvFavorite.setTextColor(theme.preferenceColor)
            tvHate.setTextColor(theme.preferenceColor)
            tvFear.setTextColor(theme.preferenceColor)
            vBgPreference.setBackgroundResource(theme.preferenceBg)
            tvCreatorTitle.setTextColor(theme.creatorTitleColor)
            tvCreatorName.setTextColor(theme.creatorColor)
            vFgCover.setBackgroundResource(theme.coverBg)
            vBgFavorite.setBackgroundResource(theme.preferenceItemBg)
            vBgHate.setBackgroundResource(theme.preferenceItemBg)
            vBgFear.setBackgroundResource(theme.preferenceItemBg)
            // Loads the theme background unconditionally, so calling applyTheme after
            // showBackground with a custom path brings back the theme image.
            ImageLoader.with(ivBg)
                .setModel(theme.bgImage)
                .into(ivBg)
        }
    }

    override fun refreshPreview() {
        // Only the data fields are rebound; the theme colors and the creator row stay as they were
        // set in onViewCreated.
        bindDetails()
    }

    fun initView() {
        binding?.apply {
            // The creator row is shown only to logged-in users, though the avatar and nickname are
            // filled either way.
            groupCreator.isVisible = AccountProvider.isLoggedIn()
            ivCreatorAvatar.setImageURI(UserSession.userProfile?.avatar)
            tvCreatorName.text = UserSession.nickname
        }
    }

    fun bindDetails() {
        binding?.apply {
            val personal = spineData.personal
            tvCharacterNickName.text = characterData?.name
            tvPetPhrase.text = personal?.petPhrase
            // A null or empty petPhrase hides both the phrase text and, through the next line, its
            // background.
            tvPetPhrase.isVisible = personal?.petPhrase.isNullOrEmpty().not()
            vBgPetPhrase.isVisible = tvPetPhrase.isVisible
            tvCharacterName.text = personal?.name
            // age and birthday are read without null checks, while the personal, appearance and
            // preference parts are all accessed null-safely.
            tvAge.isVisible = spineData.age.isNotEmpty()
            tvAge.text = spineData.age
            tvBirthday.isVisible = spineData.birthday.isNotEmpty()
            tvBirthday.text = spineData.birthday
            // The birthday block stays if any of name, age or birthday is present, and the age and
            // birthday titles follow this block. So a character with a name but no age still shows
            // the age title beside an empty value.
            vBgBd.isVisible = personal?.name.isNullOrEmpty().not() || tvAge.isVisible || tvBirthday.isVisible
            tvAgeTitle.isVisible = vBgBd.isVisible
            tvBirthdayTitle.isVisible = vBgBd.isVisible
            groupClan.isVisible = personal?.clan.isNullOrEmpty().not()
            tvClan.text = personal?.clan
            val height = spineData.appearance?.height
            val weight = spineData.appearance?.weight
            // Height and weight share one group, shown if either is non-empty, so one value can
            // appear beside an empty one.
            groupHW.isVisible = height.isNullOrEmpty().not() || weight.isNullOrEmpty().not()
            tvHeight.text = spineData.appearance?.height
            tvWeight.text = spineData.appearance?.weight
            groupHoroscope.isVisible = personal?.horoscope.isNullOrEmpty().not()
            tvHoroscope.text = personal?.horoscope
            groupOccupation.isVisible = personal?.profession.isNullOrEmpty().not()
            tvOccupation.text = personal?.profession
            groupProfile.isVisible = spineData.summary.isNullOrEmpty().not()
            tvProfile.text = spineData.summary
            val favorite = spineData.preference?.color
            // Each preference row's title, text and item background follow that row's own value,
            // and they must be set before the combined panel check below reads them.
            tvFavoriteTitle.isVisible = favorite.isNullOrEmpty().not()
            tvFavorite.isVisible = tvFavoriteTitle.isVisible
            vBgFavorite.isVisible = tvFavorite.isVisible
            tvFavorite.text = spineData.preference?.color
            val hate = spineData.preference?.dislike
            tvHateTitle.isVisible = hate.isNullOrEmpty().not()
            tvHate.isVisible = hate.isNullOrEmpty().not()
            vBgHate.isVisible = tvHate.isVisible
            tvHate.text = spineData.preference?.dislike
            val fear = spineData.preference?.fear
            tvFear.isVisible = fear.isNullOrEmpty().not()
            vBgFear.isVisible = tvFear.isVisible
            tvFearTitle.isVisible = fear.isNullOrEmpty().not()
            tvFear.text = spineData.preference?.fear
            // The preference panel hides only when all three rows are hidden.
            vBgPreference.isVisible = tvFavorite.isVisible || tvHate.isVisible || tvFear.isVisible
            // The character thumbnail is reloaded with CutTopTransform on every rebind.
            ImageLoader.with(ivCharacter)
                .setModel(getTitleThumbUrl())
                .setTransformation(CutTopTransform())
                .into(ivCharacter)
        }
    }
}
