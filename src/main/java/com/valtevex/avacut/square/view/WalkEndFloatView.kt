/*
 * Floating view that plays PAG animations for a walk state. A positive state shows the view, plays
 * the background once, and then plays the clip for that state. A zero or negative state replays
 * the background with a listener that hides the view when it ends. dismiss uses the same hide
 * path, and detaching stops both animations.
 */
package com.valtevex.avacut.square.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import square.binding.WalkEndFloatViewBinding
import org.libpag.PAGView

class WalkEndFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Starts at 0, so a first call with 0 changes nothing.
     */
    var walkStatus: Int = 0
        private set

    private val binding = WalkEndFloatViewBinding.inflate(LayoutInflater.from(context), this)

    private val walkBgPagListener = object : PAGView.PAGViewListener {
        override fun onAnimationStart(pagView: PAGView) {}

        // This listener is attached only on the hide path, so the view disappears after the
        // closing playback.
        override fun onAnimationEnd(pagView: PAGView) {
            isGone = true
        }

        override fun onAnimationUpdate(pagView: PAGView) {}

        override fun onAnimationRepeat(pagView: PAGView) {}

        override fun onAnimationCancel(pagView: PAGView) {}
    }

    init {
        binding.pagWalkBg.apply {
            path = PAG_BG
            // A repeat count of 1 plays the background a single time per play.
            setRepeatCount(1)
        }
    }

    private fun showWalkFloatView(pagWalkViewBinding: WalkEndFloatViewBinding) {
        isGone = false
        pagWalkViewBinding.pagWalkBg.apply {
            stop()
            // Removing the listener stops this showing playback from hiding the view when it ends.
            removeListener(walkBgPagListener)
            play()
        }
    }

    private fun hideWalkFloatView(pagWalkViewBinding: WalkEndFloatViewBinding) {
        pagWalkViewBinding.pagWalkBg.apply {
            stop()
            // The listener is removed before it is added so it does not stack across repeated
            // hides.
            removeListener(walkBgPagListener)
            addListener(walkBgPagListener)
            play()
        }
    }

    fun dismiss() {
        hideWalkFloatView(binding)
    }

    fun updateState(status: Int) {
        // A repeated state is ignored, so running animations are not restarted.
        if (walkStatus == status) {
            return
        }
        walkStatus = status
        val pagWalkViewBinding = binding
        if (status > 0) {
            showWalkFloatView(pagWalkViewBinding)
        } else {
            // The view is hidden only if it is visible, so a hidden view does not replay the
            // background.
            if (isVisible) {
                hideWalkFloatView(pagWalkViewBinding)
            }
        }

        if (status > 0) {
            binding.pagWalkState.apply {
                stop()
                when (status) {
                    1 -> {
                        path = PAG_BACK
                        setRepeatCount(1)
                        play()
                    }
                    2 -> {
                        // A repeat count of 0 loops the ready clip until the state changes.
                        setRepeatCount(0)
                        path = PAG_READY
                        play()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.run {
            pagWalkBg.removeListener(walkBgPagListener)
            pagWalkBg.stop()
            pagWalkState.stop()
        }
    }

    val avaThumbView: ImageView get() = binding.ivWalkAvaThumb

    companion object {
        const val PAG_BACK = "assets://pag/square_walk_float_back.pag"
        const val PAG_READY = "assets://pag/square_walk_float_ready.pag"
        const val PAG_BG =
            "assets://pag/square_walk_enter.pag"
    }
}
