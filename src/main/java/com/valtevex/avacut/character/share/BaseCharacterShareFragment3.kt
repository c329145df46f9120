/*
 * Builds a handwriting-style character share card: it inflates CharacterCardHandwritingBinding,
 * styles it from the ShareThemeStyle a subclass returns, tilts several labels and fills them from
 * characterData and spineData. The nullable binding is the shared state; every method reaches the
 * views through it, and it is null outside the view's lifetime. onCreateView stores the binding,
 * then onViewCreated runs super, sets up rotation and applies the style. refreshPreview writes the
 * data, and showBackground may replace the background image that applyStyle loaded.
 */
package com.valtevex.avacut.character.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import app.character.binding.CharacterCardHandwritingBinding
import dimen.DimenUtils
import app.character3.CharacterManagerSupporter
import theme.ShareThemeStyle
import app.share.CutTopTransform

/**
 * Subclasses supply only createStyle; inflation, rotation, styling and data binding all happen
 * here.
 */
abstract class BaseCharacterShareFragment3 : BaseCharacterShareFragment2() {

    /**
     * Set in onCreateView and cleared in onDestroyView; each method reads it with ?. or an early
     * return, so calls made after onDestroyView do nothing.
     */
    private var binding: CharacterCardHandwritingBinding? = null

    /**
     * Both sides are given in dp and converted by dp2px, so the pixel size grows with screen
     * density while the 750 by 1624 ratio stays the same.
     */
    override val shareConfig: BgSize = BgSize(DimenUtils.dp2px(750), DimenUtils.dp2px(1624))

    /**
     * clContent while the view exists, null before onCreateView or after onDestroyView.
     */
    override val pictureView: View?
        get() = binding?.clContent

    /**
     * Called on every onViewCreated and again by showBackground when it gets an empty path, so a
     * style that changed between calls would mix two themes' backgrounds.
     */
    abstract fun createStyle(): ShareThemeStyle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflate(inflater) attaches to no parent, so container is not used and the returned root
        // is added by the fragment machinery.
        val binding = CharacterCardHandwritingBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, then rotation setup, then the style, whose load into ivBg replaces any
        // image already there.
        super.onViewCreated(view, savedInstanceState)
        initView()
        applyStyle(createStyle())
    }

    override fun showBackground(bgPath: String) {
        binding?.ivBg?.let { img ->
            val path = bgPath.ifEmpty {
                createStyle().background
            }
            // Whichever of this load and the one in applyStyle runs later decides the background
            // that is shown.
            ImageLoader.with(img).setModel(path).into(img)
        }
    }

    override fun refreshPreview() {
        bindCharacterInfo()
    }

    /**
     * Sets only colors and background drawables; texts and visibility come from bindCharacterInfo,
     * so the two touch different properties.
     */
    private fun applyStyle(style: ShareThemeStyle) {
        binding?.also { binding ->
            binding.tvCharacterNickName.setTextColor(style.nicknameColor)
            binding.tvPetPhrase.setTextColor(style.petPhraseColor)
            binding.vBgNickName.setBackgroundResource(style.nicknameBgRes)

            binding.tvCharacterName.setTextColor(style.nameColor)
            binding.vBgName.setBackgroundResource(style.nameBgRes)

            binding.tvAge.setTextColor(style.ageColor)
            binding.tvBirthday.setTextColor(style.birthdayColor)
            binding.tvHeight.setTextColor(style.heightColor)
            binding.tvWeight.setTextColor(style.weightColor)
            binding.tvHoroscope.setTextColor(style.horoscopeColor)
            binding.tvClan.setTextColor(style.clanColor)

            binding.tvProfile.setTextColor(style.profileColor)
            binding.vBgProfile.setBackgroundResource(style.profileBgRes)

            binding.tvOccupation.setTextColor(style.occupationColor)
            // tvFavorite, tvHate and tvMostFear all take traitColor; the style has no separate
            // color for each.
            binding.tvFavorite.setTextColor(style.traitColor)
            binding.tvHate.setTextColor(style.traitColor)
            binding.tvMostFear.setTextColor(style.traitColor)

            binding.tvCreatorTitle.setTextColor(style.creatorTitleColor)
            binding.tvCreatorName.setTextColor(style.creatorNameColor)
            ImageLoader.with(binding.ivBg)
                .setModel(style.background)
                .into(binding.ivBg)

            binding.vPreCover.setBackgroundResource(style.preCoverRes)
        }
    }

    /**
     * Rotation pivots on each view's measuredHeight, which stays 0 until measurement, so it is
     * applied at once only when root is laid out with no layout pending; otherwise it waits for
     * the next layout pass.
     */
    private fun initView() {
        val binding = binding ?: return
        val root = binding.root
        // TextView 旋转要在 View 布局完成后进行
        if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
            // Angles are in degrees, positive turning clockwise: most labels get -6, tvHeight and
            // tvWeight 22, tvProfile 6 and tvOccupation -15. The listener branch below repeats the
            // same list, so a change here needs the same change there.
            applyRotationAtBottomLeft(binding.tvCharacterNickName, -6f)
            applyRotationAtBottomLeft(binding.tvPetPhrase, -6f)
            applyRotationAtBottomLeft(binding.tvAge, -6f)

            applyRotationAtBottomLeft(binding.tvCharacterName, -6f)
            applyRotationAtBottomLeft(binding.tvBirthday, -6f)
            applyRotationAtBottomLeft(binding.tvHeight, 22f)
            applyRotationAtBottomLeft(binding.tvWeight, 22f)
            applyRotationAtBottomLeft(binding.tvHoroscope, -6f)
            applyRotationAtBottomLeft(binding.tvClan, -6f)
            applyRotationAtBottomLeft(binding.tvProfile, 6f)

            applyRotationAtBottomLeft(binding.tvOccupation, -15f)
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed before doing any work, so one initView call sets the rotations once
                    // and later layouts leave them as they are.
                    v.removeOnLayoutChangeListener(this)
                    applyRotationAtBottomLeft(binding.tvCharacterNickName, -6f)
                    applyRotationAtBottomLeft(binding.tvPetPhrase, -6f)
                    applyRotationAtBottomLeft(binding.tvAge, -6f)

                    applyRotationAtBottomLeft(binding.tvCharacterName, -6f)
                    applyRotationAtBottomLeft(binding.tvBirthday, -6f)
                    applyRotationAtBottomLeft(binding.tvHeight, 22f)
                    applyRotationAtBottomLeft(binding.tvWeight, 22f)
                    applyRotationAtBottomLeft(binding.tvHoroscope, -6f)
                    applyRotationAtBottomLeft(binding.tvClan, -6f)
                    applyRotationAtBottomLeft(binding.tvProfile, 6f)

                    applyRotationAtBottomLeft(binding.tvOccupation, -15f)
                }
            })
        }
    }

    private fun applyRotationAtBottomLeft(view: View, rotation: Float) {
        // Example: a view measured 48 px tall gets its pivot at (0, 48), its bottom-left corner,
        // and -6 turns it 6 degrees counterclockwise around that corner. pivotY is not updated if
        // the height changes later.
        val height = view.measuredHeight

        // 设置旋转中心点
        view.pivotX = 0f

        view.pivotY = height.toFloat()

        view.rotation = rotation
    }

    /**
     * Null fields set null text, which empties a view but leaves it visible; only the pet phrase,
     * name and profile below also hide views when empty.
     */
    private fun bindCharacterInfo() {
        binding?.also { binding ->
            binding.tvCharacterNickName.text = characterData?.name
            binding.tvPetPhrase.text = spineData.personal?.petPhrase
            val petPhrase = spineData.personal?.petPhrase
            // Hidden on null or ""; the text was already set above either way.
            binding.tvPetPhrase.isVisible = !petPhrase.isNullOrEmpty()

            binding.tvCharacterName.text = spineData.personal?.name
            val name = spineData.personal?.name
            // The name controls both its text and the vBgName backing, so an empty name shows no
            // empty badge; tvProfile and vBgProfile follow summary in the same way.
            binding.tvCharacterName.isVisible = !name.isNullOrEmpty()
            binding.vBgName.isVisible = !name.isNullOrEmpty()

            binding.tvAge.text = spineData.basic?.age
            binding.tvBirthday.text = spineData.personal?.birthday
            binding.tvHeight.text = spineData.appearance?.height
            binding.tvWeight.text = spineData.appearance?.weight
            binding.tvHoroscope.text = spineData.personal?.horoscope
            binding.tvClan.text = spineData.personal?.clan

            binding.tvProfile.text = spineData.basic?.summary
            val summary = spineData.basic?.summary
            binding.tvProfile.isVisible = !summary.isNullOrEmpty()
            binding.vBgProfile.isVisible = !summary.isNullOrEmpty()

            binding.tvOccupation.text = spineData.personal?.profession
            binding.tvFavorite.text = spineData.preference?.color
            binding.tvHate.text = spineData.preference?.dislike
            binding.tvMostFear.text = spineData.preference?.fear
            val isLogin = AccountProvider.isLoggedIn()
            // Only the creator group's visibility depends on login; the creator name and avatar
            // are filled either way.
            binding.groupCreator.isVisible = isLogin
            binding.tvCreatorName.text = CharacterManagerSupporter.proxy.source
            binding.ivCreatorAvatar.setImageURI(CharacterManagerSupporter.proxy.characterId)
            // The character image is loaded again on every refresh, with CutTopTransform applied
            // before display.
            ImageLoader.with(binding.ivCharacter)
                .setModel(getTitleThumbUrl())
                .setTransformation(CutTopTransform())
                .into(binding.ivCharacter)
        }
    }
}
