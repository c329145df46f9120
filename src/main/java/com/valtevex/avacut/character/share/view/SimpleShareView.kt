/*
 * Builds the simple share card: bindData fills texts, the NFT badge and two images, applyTheme
 * swaps backgrounds and label colours, and setCreatorVisible toggles the creator group. When the
 * width changes, onSizeChanged rescales text sizes and margins of the direct children in
 * proportion to a 750 px wide design, so the card looks the same at any width.
 */
package com.valtevex.avacut.character.share.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.character.binding.CharacterShareImageSimpleBinding
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader

class SimpleShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val binding = CharacterShareImageSimpleBinding.inflate(LayoutInflater.from(context), this)

    fun bindData(
        userAvatar: String,
        userName: String,
        characterThumb: String,
        characterName: String,
        attribute: CharacterAttribute,
        needNft: Boolean
    ) {
        binding.tvNickname.text = userName
        binding.tvCharacterName.text = characterName
        binding.tvGender.text = attribute.gender
        binding.tvAge.text = attribute.age
        binding.tvProfession.text = attribute.profession
        binding.tvHoroscope.text = attribute.horoscope

        // needNft shows or hides the badge; false hides it.
        binding.nft.isVisible = needNft

        ImageLoader.with(this)
            .setModel(userAvatar).setNoTransition()
            .setPlaceholderResId(R.drawable.img_moren_tx)
            .setErrorResId(R.drawable.img_moren_tx)
            .into(binding.userAvatar)

        ImageLoader.with(this)
            .setModel(characterThumb)
            .setScaleType(ImageView.ScaleType.CENTER_CROP)
            .into(binding.character)
    }

    fun applyTheme(
        @DrawableRes bgRes: Int,
        @DrawableRes profileBgRes: Int,
        @DrawableRes profileHeadRes: Int,
        @ColorInt labelBgColor: Int,
        @ColorInt nicknameColor: Int,
        @ColorInt creatorLabelColor: Int
    ) {
        // Only the background goes through ImageLoader; the other drawables are set directly on
        // their views.
        ImageLoader.with(binding.bg).setModel(bgRes).into(binding.bg)
        binding.profileBg.setImageResource(profileBgRes)
        binding.profileHead.setImageResource(profileHeadRes)
        // All four attribute labels share one background colour.
        binding.labelGender.setBackgroundColor(labelBgColor)
        binding.labelAge.setBackgroundColor(labelBgColor)
        binding.labelProfession.setBackgroundColor(labelBgColor)
        binding.labelHoroscope.setBackgroundColor(labelBgColor)
        binding.tvNickname.setTextColor(nicknameColor)
        binding.labelCreator.setTextColor(creatorLabelColor)
    }

    fun setCreatorVisible(show: Boolean) {
        binding.groupCreator.isVisible = show
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A change in height alone does not change the scale, so it is skipped.
        if (w == oldw) return
        // Text sizes and margins are scaled from a 750px wide design
        val designWidth = 750
        // For a 375 px wide view the scale is 0.5: the character name becomes 15 px, labelProduct
        // 8 px with a right margin of 6 (6.5 truncated), and other text 9 px.
        val scale = (w.toFloat() / designWidth)
        repeat(childCount) { i ->
            when (val v = getChildAt(i)) {
                // The specific views are matched before the general TextView case, so they keep
                // their own sizes instead of 18 * scale. Only direct children are visited.
                binding.tvCharacterName -> binding.tvCharacterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale)
                binding.labelProduct -> {
                    binding.labelProduct.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * scale)
                    (v.layoutParams as MarginLayoutParams).rightMargin = (13 * scale).toInt()
                }
                is TextView -> {
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scale)
                }
            }
        }
        (binding.labelAge.layoutParams as MarginLayoutParams).topMargin = (27 * scale).toInt()
        (binding.labelProfession.layoutParams as MarginLayoutParams).topMargin = (28 * scale).toInt()
        (binding.labelHoroscope.layoutParams as MarginLayoutParams).topMargin = (29 * scale).toInt()

        // At scale 0.5 the gap is 5 px, shared by the avatar and nickname left margins.
        val gap = (10 * scale).toInt()
        (binding.userAvatar.layoutParams as MarginLayoutParams).leftMargin = gap
        (binding.tvNickname.layoutParams as MarginLayoutParams).leftMargin = gap
    }
}
