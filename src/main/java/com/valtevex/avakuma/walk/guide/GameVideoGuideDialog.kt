/*
 * Plays a guide video bundled in the app's assets inside a full-screen, transparent dialog, and
 * closes when playback ends or the user skips. The skip button appears only after a 3-second timer
 * that is disposed when the view is destroyed. onStop pauses the video and records whether it was
 * playing in wasPlaying, and onResume uses that flag to restart it. The callback passed to show()
 * runs on every dismissal, and analytics events are sent on skip and on each resume.
 */
package com.valtevex.avakuma.walk.guide

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.valtevex.avacut.common.network2.BiTracker
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper
import com.trello.rxlifecycle3.android.FragmentEvent
import app.ui.binding.GameGuideDialogBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class GameVideoGuideDialog : LoadingFragment() {
    private var binding: GameGuideDialogBinding? = null
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Set in onStop so that onResume restarts only a video that was actually playing at the stop,
     * not one that had already ended.
     */
    private var wasPlaying = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = GameGuideDialogBinding.inflate(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        DialogWindowHelper.applyImmersiveStyle(dialog)
        return dialog
    }

    private fun initView() {
        binding?.playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        // playWhenReady makes playback begin on its own as soon as the asset is loaded.
        binding?.playerView?.player?.playWhenReady = true
        binding?.playerView?.setVideoPath("file:///android_asset/video/game_guide_video.mp4")
        // The dialog closes only when the player reports the ended state and the position has
        // reached the duration; a missing binding gives 0 for both, and 0 >= 0 still closes it.
        binding?.playerView?.setOnPlayStateChanged { _, playbackState ->
            if (playbackState == Player.STATE_ENDED) {
                val currentPosition = binding?.playerView?.getCurrentPosition() ?: 0L
                val duration = binding?.playerView?.getDuration() ?: 0L
                if (currentPosition >= duration) {
                    dismissAllowingStateLoss()
                }
            }
        }

        binding?.tvSkip?.setOnClickListener(this::onSkipClick)
        // Disposing at DESTROY_VIEW keeps the delayed reveal from firing for a view that is
        // already gone, if the view is destroyed within 3 s.
        Observable.timer(3, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSkipButtonDelayed)
    }

    private fun onSkipClick(view: View) {
        dismissAllowingStateLoss()
        // The skip event is tracked only on this button, not when the video ends on its own.
        BiTracker.trackEventWithParams("CLICK", "game_video", "TYPE" to "skip")
    }

    /**
     * The timer's emitted value is ignored; only the fact that the delay has elapsed matters.
     */
    private fun showSkipButtonDelayed(unused: Long) {
        binding?.tvSkip?.isVisible = true
    }

    override fun onStop() {
        super.onStop()
        // This is read before pause() because pausing changes isPlaying.
        val playing = binding?.playerView?.isPlaying == true
        if (playing) {
            binding?.playerView?.pause()
        }
        wasPlaying = playing
    }

    override fun onResume() {
        super.onResume()
        if (wasPlaying) {
            binding?.playerView?.resume()
        }
        // This fires on every resume, including a return from the background, not only when the
        // dialog first appears.
        BiTracker.trackEventWithParams("SCREEN_VIEW", "game_video")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.playerView?.detach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    companion object {

        fun show(fm: FragmentManager, callback: () -> Unit) {
            val dialog = GameVideoGuideDialog()
            // The callback is held in a field, and onDismiss invokes it whatever the reason for
            // dismissal.
            dialog.onDismissCallback = callback
            dialog.show(fm, GameVideoGuideDialog::class.java.name)
        }
    }
}
