/*
 * Header block for wallet screens. It inflates a merge layout into itself and fills the title,
 * description and an optional button from XML attributes. The binding is public, so callers such
 * as the settings screen can change text and set click handlers at runtime.
 */
package com.valtevex.avakuma.web3.wallet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.wallet.binding.WalletDialogBinding
import com.valtevex.avakuma.web3.R

class WalletHeaderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val binding: WalletDialogBinding

    init {
        // The layout is merged into this ConstraintLayout before binding, so the bind call finds
        // its child views.
        inflate(context, R.layout.wallet_merge_header_item, this)
        binding = WalletDialogBinding.bind(this)
        // Without XML attributes, the layout's own defaults stay in place.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.WalletHeaderItemView)
            binding.tvTitle.text = ta.getText(R.styleable.WalletHeaderItemView_title)
            binding.tvTitle.gravity =
                if (ta.getBoolean(R.styleable.WalletHeaderItemView_titleCenter, false)) {
                    Gravity.CENTER
                } else {
                    Gravity.START
                }
            binding.tvDesc.text = ta.getText(R.styleable.WalletHeaderItemView_titleDesc)
            // The description shows by default; the button and its background stay hidden unless
            // showButton is true.
            val showDesc = ta.getBoolean(R.styleable.WalletHeaderItemView_showDesc, true)
            val showButton = ta.getBoolean(R.styleable.WalletHeaderItemView_showButton, false)
            binding.tvDesc.visibility = if (showDesc) View.VISIBLE else View.GONE
            binding.tvConfirm.visibility = if (showButton) View.VISIBLE else View.GONE
            binding.vBgBtn.visibility = if (showButton) View.VISIBLE else View.GONE
            binding.tvConfirm.text = ta.getString(R.styleable.WalletHeaderItemView_button_desc)
            // The _154 textures are used when a description or a button is shown, and the _124
            // ones when only the title remains.
            if (showDesc || showButton) {
                binding.ivLeftTop.setImageResource(R.drawable.img_texture_01_430_154)
                binding.ivRightBottom.setImageResource(R.drawable.img_texture_02_430_154)
            } else {
                binding.ivLeftTop.setImageResource(R.drawable.img_texture_01_430_124)
                binding.ivRightBottom.setImageResource(R.drawable.img_texture_02_430_124)
            }
            ta.recycle()
        }
    }
}
