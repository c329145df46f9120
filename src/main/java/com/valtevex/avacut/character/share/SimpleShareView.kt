/*
 * Share card layout that inflates its binding into itself, fills text and two images in bind, and
 * rescales text sizes and margins whenever its size changes. Sizes are given against a 750-unit
 * design width, so onSizeChanged turns the new width into a scale factor and applies it to the
 * direct children and to chosen margins.
 */
package com.valtevex.avacut.character.share

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import com.valtevex.avacut.character.R
import attribute.CharacterAttribute
import databinding.SimpleShareBinding
import image.ImageLoader

class SimpleShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val binding = SimpleShareBinding.inflate(
        LayoutInflater.from(context), this
    )

    fun bind(
        userAvatar: String,
        userName: String,
        characterThumb: String,
        characterName: String,
        attribute: CharacterAttribute
    ) {
        binding.tvUserName.text = userName
        binding.tvCharacterName.text = characterName
        // A null title shows as empty text; the other three fields are assigned as they are.
        binding.tvAttrA.text = attribute.detail.title ?: ""
        binding.tvAttrB.text = attribute.detail.subtitle
        binding.tvAttrC.text = attribute.detail.level
        binding.tvAttrD.text = attribute.detail.tag
        // A default avatar drawable shows while loading and on failure; the character image gets
        // no fallback.
        ImageLoader.with(this)
            .load(userAvatar)
            .centerCrop()
            .placeholder(R.drawable.img_moren_tx)
            .error(R.drawable.img_moren_tx)
            .into(binding.ivUserAvatar)
        ImageLoader.with(this)
            .load(characterThumb)
            .into(binding.ivCharacter)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example w = 375 gives scale 0.5, so the character name becomes 15px, the label 8px
        // and other text views 9px.
        val scale = w.toFloat() / 750f
        // forEach visits only direct children, so text views nested deeper keep their sizes.
        forEach {
            // The two named views are matched before the TextView branch, so they get their own
            // sizes instead of 18f.
            when (it) {
                binding.tvCharacterName -> binding.tvCharacterName.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, 30f * scale
                )
                binding.tvLabel -> {
                    binding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16f * scale)
                    (it.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = (13f * scale).toInt()
                }
                is TextView -> it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f * scale)
            }
        }
        (binding.vDecor1.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (27f * scale).toInt()
        (binding.vDecor2.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (28f * scale).toInt()
        (binding.vDecor3.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (29f * scale).toInt()
        (binding.ivUserAvatar.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            (10f * scale).toInt()
        (binding.tvUserName.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            (10f * scale).toInt()
    }
}
