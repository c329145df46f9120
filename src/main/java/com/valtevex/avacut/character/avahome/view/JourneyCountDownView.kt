/*
 * A compound layout that inflates the journey info binding into itself and holds a countdown timer
 * and a finish callback set by its owner.
 */
package com.valtevex.avacut.character.avahome.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.character.binding.AvaJourneyInfoBinding

class JourneyCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = AvaJourneyInfoBinding.inflate(LayoutInflater.from(context), this)

    var countDownTimer: CountDownTimer? = null

    var onCountDownFinished: (() -> Unit)? = null

    /**
     * Cancelling and clearing the timer on detach stops it from ticking against a view that is off
     * screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
