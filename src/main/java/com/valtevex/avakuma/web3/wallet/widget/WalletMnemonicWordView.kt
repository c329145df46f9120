/*
 * Draws one mnemonic cell as a fixed-height, centered text view whose background switches between
 * an empty and a filled drawable as its text changes, and whose text color comes from a color
 * state list.
 */
package com.valtevex.avakuma.web3.wallet.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtevex.avakuma.web3.R

class WalletMnemonicWordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        val r = context.resources
        setHeight(r.getDimensionPixelOffset(R.dimen.cm_px_60))
        gravity = Gravity.CENTER
        setTextColor(
            ContextCompat.getColorStateList(
                context, R.color.wallet_selector_mnemonic_item_text
            )
        )
        setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.font_size_normal_28))
        includeFontPadding = false
        // Applies the background for the starting text.
        updateBackground(text.isEmpty())
    }

    private fun updateBackground(empty: Boolean) {
        if (empty) {
            setBackgroundResource(R.drawable.wallet_selector_mnemonic_item_bg_of_empty)
        } else {
            setBackgroundResource(R.drawable.wallet_selector_mnemonic_item_bg_of_full)
        }
    }

    override fun onTextChanged(
        text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // setText replaces the whole text, so lengthAfter is the new length and 0 means the cell
        // is now empty.
        updateBackground(lengthAfter == 0)
    }
}
