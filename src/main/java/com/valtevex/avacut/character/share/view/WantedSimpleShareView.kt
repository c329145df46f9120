/*
 * Fills a share card with a user's avatar and name, a character thumbnail and name, and the
 * character's attributes. The layout binding is inflated into this view when it is constructed, so
 * bind can be called any time after that, and it fills every field in one pass. Two images load
 * through ImageLoader: the avatar falls back to a default drawable, and the thumbnail is cropped
 * by a fixed rectangle. The profession text is wrapped by hand before it is assigned, by measuring
 * its first line with measureLineEnd.
 */
package com.valtevex.avacut.character.share.view

import android.content.Context
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.character.binding.CharacterShareImageWantedSimpleBinding
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import com.valtevex.avacut.character.R
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.glide.transform.RectCropTransformation

class WantedSimpleShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as parent, so the card's children exist as soon as the constructor
     * returns.
     */
    val binding: CharacterShareImageWantedSimpleBinding =
        CharacterShareImageWantedSimpleBinding.inflate(LayoutInflater.from(context), this)

    fun bind(
        userAvatar: String,
        userName: String,
        characterThumb: String,
        characterName: String,
        attribute: CharacterAttribute,
        showNft: Boolean
    ) {
        binding.tvNickname.text = userName
        binding.tvCharacterName.text = characterName
        binding.tvGender.text = attribute.gender
        binding.tvAge.text = attribute.age
        binding.tvHoroscope.text = attribute.horoscope
        binding.nft.isVisible = showNft
        ImageLoader.with(this)
            .setModel(userAvatar)
            .setNoTransition()
            .setPlaceholderResId(R.drawable.img_moren_tx)
            .setErrorResId(R.drawable.img_moren_tx)
            .into(binding.userAvatar)
        // The thumbnail has no placeholder or error drawable; its only transformation is the crop
        // defined by the shared thumbCropRect.
        ImageLoader.with(this)
            .setModel(characterThumb)
            .setOverrideSize(Int.MIN_VALUE, Int.MIN_VALUE)
            .setTransformation(RectCropTransformation(thumbCropRect))
            .into(binding.character)
        val professionText = attribute.profession ?: ""
        val tvProfession = binding.tvProfession
        // Break the profession after the first line that fits into about a third of the screen width
        val splitIndex = measureLineEnd(
            tvProfession,
            professionText,
            (resources.displayMetrics.widthPixels * 0.34).toInt()
        )
        // splitIndex is the end offset of the measured first line. Example: on a 1080 px wide
        // screen the width is 367 px, and if the first 8 characters fit there, firstPart is
        // characters 0 to 7 and secondPart starts at 8. If the whole text fits, splitIndex equals
        // its length, secondPart is empty and the text ends with a newline. A result of 0 or -1
        // sets the text unchanged.
        if (splitIndex > 0) {
            val firstPart = professionText.slice(IntRange(0, splitIndex - 1))
            val secondPart = professionText.substring(splitIndex, professionText.length)
            tvProfession.text = "$firstPart\n$secondPart"
        } else {
            binding.tvProfession.text = professionText
        }
    }

    companion object {
        /**
         * One rectangle shared by every instance, with edges left 0.35, top 0.12, right 0.65 and
         * bottom 0.42, so its width and height are both 0.3.
         */
        private val thumbCropRect = RectF(0.35f, 0.12f, 0.65f, 0.12f + 0.3f)

        /**
         * Builds the layout with the TextView's paint, line spacing and font padding, so the break
         * falls where the view itself would wrap at width w. It also uses balanced breaking and
         * normal hyphenation.
         */
        fun measureLineEnd(textView: TextView, text: CharSequence, w: Int): Int = try {
            val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, w)
                .setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(textView.includeFontPadding)
                .build()
            if (staticLayout.lineCount == 0) -1 else staticLayout.getLineEnd(0)
        } catch (e: Exception) {
            -1
        }
    }
}
