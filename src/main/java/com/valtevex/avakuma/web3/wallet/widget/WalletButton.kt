/*
 * Fixed-size, bold, centred text button. Its colours, shadow, background and enabled state come
 * from one of three modes, picked from the btnMode XML attribute at construction and changeable
 * later through setMode.
 */
package com.valtevex.avakuma.web3.wallet.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valtevex.avakuma.web3.R

class WalletButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Declaration order matters: btnMode integers index into values(), so 0 is NORMAL, 1 is DARK
     * and 2 is DISABLE.
     */
    enum class Mode {
        NORMAL,
        DARK,
        DISABLE
    }

    private fun initUi(attrs: AttributeSet?) {
        // getDimension already returns pixels, so the size is applied in px units to avoid scaling
        // it a second time.
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_size_major_32)
        )
        setTypeface(null, Typeface.BOLD)
        gravity = Gravity.CENTER
        includeFontPadding = false
        height = context.resources.getDimensionPixelOffset(R.dimen.cm_px_144)
        width = context.resources.getDimensionPixelOffset(R.dimen.cm_px_622)

        // Without attributes, or when btnMode is absent (default 0), the button starts in NORMAL.
        val mode = if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.WalletButton)
            val m = Mode.values()[ta.getInt(R.styleable.WalletButton_btnMode, 0)]
            // The typed array is recycled right after its single read.
            ta.recycle()
            m ?: Mode.NORMAL
        } else {
            Mode.NORMAL
        }
        setMode(mode)
    }

    /**
     * Each mode sets enabled, selected, text colour, shadow and background together, so switching
     * modes leaves nothing over from the previous one.
     */
    fun setMode(mode: Mode) {
        when (mode) {
            Mode.NORMAL -> {
                isEnabled = true
                isSelected = false
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setShadowLayer(
                    3.0f, 0.0f, 2.0f,
                    ContextCompat.getColor(context, R.color.color_f861ff)
                )
                setBackgroundResource(R.drawable.btn_bg_purple_622_114)
            }
            Mode.DARK -> {
                isEnabled = true
                // DARK is the only mode that marks the view as selected.
                isSelected = true
                setTextColor(ContextCompat.getColor(context, R.color.color_9137ff))
                setShadowLayer(
                    3.0f, 0.0f, 2.0f,
                    ContextCompat.getColor(context, R.color.color_ffc2f5)
                )
                setBackgroundResource(R.drawable.btn_bg_white_622_114)
            }
            Mode.DISABLE -> {
                isEnabled = false
                isSelected = false
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_white_transparent_35
                    )
                )
                // A zero radius with a transparent colour removes the shadow that the other modes
                // add.
                setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT)
                setBackgroundResource(R.drawable.btn_bg_gray_622_114)
            }
        }
    }

    init {
        // Runs during construction and applies the size, font and initial mode before the view is
        // used.
        initUi(attrs)
    }
}
