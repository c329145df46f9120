/*
 * Composes a poster-style share card from an inflated layout. applyStyle sets the theme
 * (drawables, colours, text sizes), bindData fills in the character's attributes and loads the
 * creator avatar and character image, and setCreatorVisible toggles the creator block. Empty
 * attributes hide their rows, so blank fields leave gaps instead of bare titles.
 */
package com.valtevex.avacut.character.share.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.character.binding.SharePostBinding
import dimen.DimenUtils
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader

class PostStyleShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    val binding = SharePostBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Text sizes are applied as raw pixels (COMPLEX_UNIT_PX), so callers must pass pixel values;
     * the defaults come from DimenUtils.sp.
     */
    fun applyStyle(
        @DrawableRes bgRes: Int,
        @DrawableRes baseInfoBgRes: Int,
        @DrawableRes petTitleRes: Int,
        @DrawableRes codeRes: Int,
        @ColorInt nicknameColor: Int,
        @ColorInt titleColor: Int,
        @ColorInt textColor: Int,
        @ColorInt tintColor: Int,
        @ColorInt petPhraseBg: Int,
        fontAssetPath: String = "",
        sign: String? = "·",
        nicknameSize: Float = DimenUtils.sp(26).toFloat(),
        textSize: Float = DimenUtils.sp(34).toFloat()
    ) {
        binding.bg.setImageResource(bgRes)
        binding.baseInfoBg.setImageResource(baseInfoBgRes)
        binding.petTitle.setImageResource(petTitleRes)
        binding.code.setImageResource(codeRes)
        binding.nickname.setTextColor(nicknameColor)
        // When sign is null or empty, the layout's own text for titleNickname stays; otherwise it
        // becomes the sign plus NICKNAME, so the default gives "·NICKNAME".
        if (!sign.isNullOrEmpty()) {
            binding.titleNickname.text = "${sign}NICKNAME"
        }
        binding.titleNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, nicknameSize)
        binding.tvAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.horoscope.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.petPhrase.setBackgroundColor(petPhraseBg)

        // nickname is excluded here because it already took nicknameColor above.
        arrayOf(
                binding.titleNickname,
                binding.tvAge,
                binding.horoscope,
                binding.characterName,
                binding.gender,
                binding.weight,
                binding.clan,
                binding.tvBirthday,
                binding.height,
                binding.creatorName,
                binding.petPhrase
        ).forEach {
            it.setTextColor(textColor)
        }
        // Title labels take titleColor so they stand apart from the value text.
        arrayOf(
                binding.titleAge,
                binding.titleHoroscope,
                binding.creatorTitle
        ).forEach {
            it.setTextColor(titleColor)
        }
        // Tinting the creator background recolours its drawable without replacing it.
        ViewCompat.setBackgroundTintList(binding.creatorBg, ColorStateList.valueOf(tintColor))
        setFontAssetPath(fontAssetPath)
    }

    fun setFontAssetPath(path: String) {
    }

    /**
     * The title is hidden when the value text is empty, and the value view copies that state. Both
     * become INVISIBLE rather than GONE, so they keep their layout space.
     */
    private fun syncTitleVisibility(view: TextView, titleView: View) {
        titleView.isInvisible = view.text.isNullOrEmpty()
        view.isInvisible = titleView.isInvisible
    }

    fun bindData(
        userAvatar: String,
        userName: String,
        characterThumb: String,
        characterName: String,
        attribute: CharacterAttribute,
        showNft: Boolean
    ) {
        // The large nickname view shows the characterName argument, while characterName below
        // shows attribute.name.
        binding.nickname.text = characterName
        binding.tvAge.text = attribute.age
        binding.horoscope.text = attribute.horoscope
        binding.petPhrase.text = attribute.petPhrase
        // These checks read the texts just set, so they must follow the assignments above.
        syncTitleVisibility(binding.tvAge, binding.titleAge)
        syncTitleVisibility(binding.horoscope, binding.titleHoroscope)
        // The pet phrase title is an image, but it follows the phrase text the same way.
        syncTitleVisibility(binding.petPhrase, binding.petTitle)

        binding.characterName.text = attribute.name
        binding.gender.text = attribute.gender
        binding.weight.text = attribute.weight
        binding.clan.text = attribute.clan
        binding.tvBirthday.text = attribute.birthday
        binding.height.text = attribute.appearanceTrait
        // The whole base-info group is hidden only when all six fields are null or empty; any one
        // non-empty field shows it.
        binding.baseInfoGroup.isInvisible = attribute.name.isNullOrEmpty()
                && attribute.gender.isNullOrEmpty()
                && attribute.weight.isNullOrEmpty()
                && attribute.clan.isNullOrEmpty()
                && attribute.birthday.isNullOrEmpty()
                && attribute.appearanceTrait.isNullOrEmpty()

        binding.creatorName.text = userName
        // The same default drawable covers both loading and failure, so the avatar slot never
        // shows up blank.
        ImageLoader.with(this)
                .setModel(userAvatar)
                .setNoTransition()
                .setPlaceholderResId(R.drawable.img_moren_tx)
                .setErrorResId(R.drawable.img_moren_tx)
                .into(binding.creatorAvatar)

        // Centre-crop fills the character slot and trims overflow instead of letterboxing.
        ImageLoader.with(this)
                .setModel(characterThumb)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(binding.character)
    }

    fun setCreatorVisible(show: Boolean) {
        binding.creatorGroup.isVisible = show
    }
}
