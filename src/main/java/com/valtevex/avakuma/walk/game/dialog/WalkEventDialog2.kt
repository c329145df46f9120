/*
 * Plays a walk event's plot clip or video in a transparent, non-cancelable dialog, then offers
 * replay, contribute, like and a bottom button that closes the dialog or hands off to a prize or
 * follow-up event dialog. show() puts the event and optional prize into arguments, which lazy
 * properties read; the view model is keyed by the event's video id. onViewCreated runs initView,
 * which wires player callbacks and starts loading, then subscribes to the view model's messages
 * and starts its skip timer. The videoEnded and pausedOnStop flags carry playback state across
 * onStop and onResume.
 */
package com.valtevex.avakuma.walk.game.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.valtevex.avakuma.walk.R
import com.valtevex.avakuma.walk.game.data.WalkEventInfo
import com.valtevex.avakuma.walk.game.data.WalkPrize
import com.valtevex.avakuma.walk.random_event.RandomEventContributeActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.LogUtils
import app.ui.binding.DialogVideoEventBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.FailureStateView
import stateful.StatefulLayout2

class WalkEventDialog2 : LoadingFragment() {

    companion object {
        fun show(
            fm: FragmentManager,
            walkEventInfo: WalkEventInfo,
            prize: WalkPrize?
        ): WalkEventDialog2 = WalkEventDialog2().also {
            // These keys must match the ones the eventInfo and prize lazies read; a null prize
            // makes isWithoutPrize true.
            it.arguments = bundleOf("walk_event_info" to walkEventInfo, "walk_prize_info" to prize)
            it.show(fm, WalkEventDialog2::class.java.name)
        }
    }

    private val eventInfo by lazy {
        arguments?.getParcelable<WalkEventInfo>("walk_event_info")
    }
    private val prize by lazy {
        arguments?.getParcelable<WalkPrize>("walk_prize_info")
    }
    /**
     * When event or video info is missing, the factory gets DisplayUtils.nullToEmpty's result
     * instead of an id.
     */
    private val viewModel: VideoEventViewModel by viewModels { VideoEventViewModel.Factory(DisplayUtils.nullToEmpty(eventInfo?.videoInfo?.videoId)) }

    /**
     * Assigned in onCreateView; every access is null-safe, so calls made before then do nothing.
     */
    private var binding: DialogVideoEventBinding? = null
    /**
     * Set when playback ends at or past the duration; onResume uses it to return to the end
     * position.
     */
    private var videoEnded: Boolean = false
    /**
     * Records whether onStop paused a playing video, so onResume resumes only playback it
     * interrupted.
     */
    private var pausedOnStop: Boolean = false

    private var onDismissCallback: (() -> Unit)? = null

    private fun initView() {
        isCancelable = false

        // Without a prize the button shows the close text at once; with a prize, showMessage makes
        // it visible and sets its text.
        if (isWithoutPrize()) {
            binding?.tvButtonOk?.text = DisplayUtils.getStringById(R.string.prize_dialog_close)
            binding?.tvButtonOk?.visibility = View.VISIBLE
            binding?.vBgButton?.visibility = View.VISIBLE
        }
        binding?.rbvBg?.setStrokeColor(0x00000000)
        binding?.rbvBg?.setOverlayColor(DisplayUtils.getColorById(R.color.color_transparent_70))


        // The like group shows only when isPlotType is exactly false; missing event info also
        // hides it.
        binding?.groupLike?.visibility =
            if (eventInfo?.isPlotType == false) View.VISIBLE else View.GONE

        val ing = ImageUrlProvider.DEFAULT

        binding?.ivCreatorAvatar?.setImageURI(ing.getCachePath(eventInfo?.creatorAvatar))
        binding?.tvCreatorName?.text = eventInfo?.creatorName
        binding?.ivVideoCover?.setImageURI(ing.getCachePath(eventInfo?.coverImage))
        binding?.tvLike?.text = "${eventInfo?.likeCount}"
        binding?.playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        binding?.playerView?.setOnPlayStateChanged { playWhenReady, playbackState ->
            when (playbackState) {
                Player.STATE_READY -> {
                    binding?.ivVideoCover?.visibility = View.GONE
                    binding?.statefulView?.showContent()
                }
                Player.STATE_ENDED -> {
                    // Both values fall back to 0 once binding is gone, so the check below then
                    // passes.
                    val position = binding?.playerView?.getCurrentPosition() ?: 0L
                    val duration = binding?.playerView?.getDuration() ?: 0L
                    // The end branch runs only when position has reached duration; an end report
                    // at 9800 of 10000 is ignored.
                    if (position >= duration) {
                        updateControlsVisibility(true)
                        videoEnded = true
                        viewModel.onOkClicked()
                    }
                }
                else -> {}
            }
        }
        binding?.playerView?.setOnPlayError {
            // Retrying re-runs prepareVideo, which puts the loading state back first.
            binding?.statefulView?.showStateful(FailureStateView {
                prepareVideo()
            })
        }
        // Set before prepareVideo, so playback starts as soon as the source is ready.
        binding?.playerView?.player?.playWhenReady = true
        prepareVideo()
        binding?.tvLike?.setOnClickListener {
            // Only an unliked event counts. The text is bumped locally: a likeCount of 4 shows 5,
            // and a null count shows 1. markLiked then keeps further taps from adding more.
            if (eventInfo?.isLiked == false) {
                binding?.tvLike?.text = "${(eventInfo?.likeCount ?: 0) + 1}"
                eventInfo?.markLiked()
                viewModel.requestVideo()
            }
        }
        // Replay hides the overlay and restarts from zero, but videoEnded stays true.
        binding?.ivVideoReplay?.setOnClickListener {
            updateControlsVisibility(false)
            binding?.playerView?.seekTo(0)
            binding?.playerView?.start()
        }
        binding?.ivEventContribute?.setOnClickListener {
            val proxyContext = createContextProxy()
            RandomEventContributeActivity.start(proxyContext)
        }
        binding?.vBgButton?.setOnClickListener {
            // The player is detached before any follow-up dialog opens.
            binding?.playerView?.detach()
            if (!isWithoutPrize()) {
                // With a prize and no afterText, PrizeDialog follows. Otherwise WalkEventDialog
                // follows, and the stored dismiss callback is passed on. Without a prize, the
                // callback is not invoked here.
                if (eventInfo?.afterText.isNullOrEmpty()) {
                    PrizeDialog.show(parentFragmentManager, prize).setOnDismissCallback(
                        onDismissCallback
                    )
                } else {
                    // The !! throws if the arguments held no event info.
                    WalkEventDialog.show(parentFragmentManager, eventInfo!!, prize, true)
                        .setDismissCallback(
                            onDismissCallback
                        )
                }
            }
            dismissAllowingStateLoss()
        }
    }

    private fun showMessage(message: String?) {
        // Without a prize, messages are dropped because the button already shows the close text.
        if (!isWithoutPrize()) {
            binding?.vBgButton?.visibility = View.VISIBLE
            binding?.tvButtonOk?.visibility = View.VISIBLE
            binding?.tvButtonOk?.text = message
        }
    }

    private fun isWithoutPrize() = prize == null

    private fun updateControlsVisibility(isVisible: Boolean) {
        val v = if (isVisible) View.VISIBLE else View.GONE
        binding?.ivMask?.visibility = v
        binding?.ivVideoReplay?.visibility = v
        binding?.ivEventContribute?.visibility = v
    }

    private fun prepareVideo() {
        // Showing the loading layout and hiding the overlay first means a retry starts from the
        // same state as the first load.
        binding?.statefulView?.showStateful(StatefulLayout2())
        updateControlsVisibility(false)
        val ing = ImageUrlProvider.DEFAULT
        when {
            eventInfo?.isPlotType == true -> {
                binding?.playerView?.setVideoPath(
                    ing.getCachePath(
                        eventInfo?.plotInfo?.plotUrl
                    )
                )
            }
            else -> {
                eventInfo?.videoInfo?.videoKey?.let {
                    // The key needs more than 16 characters. The part from index 5 up to length-11
                    // goes to the player: a length of 20 yields substring(5, 9). With a length of
                    // 16, only the error is logged and no source is set.
                    if (it.length - 11 > 5) {
                        binding?.playerView?.setVideoPath(
                            ing.getLocalPath(
                                eventInfo?.videoInfo?.videoUrl
                            ), it.substring(5, it.length - 11)
                        )
                    } else {
                        LogUtils.e("video_key length error!")
                    }
                }

            }
        }
    }

    private fun observeMessages() {
        viewModel.eventSubject
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                showMessage(it)
            }
            .subscribe()
    }

    /**
     * Must be set before the bottom button is tapped, or no callback is forwarded.
     */
    fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
        this.onDismissCallback = onDismissCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // Zero decor padding and a transparent background let the layout fill the window
            // without a frame.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        DialogWindowHelper.applyImmersiveStyle(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogVideoEventBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is detached with the view, so onResume after recreation starts from a new
        // binding.
        binding?.playerView?.detach()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only if onStop paused it while it was playing.
        if (pausedOnStop) {
            binding?.playerView?.resume()
        }
        // If the video had ended and replay is still offered, seeking to the duration puts the
        // player back at its end.
        if (videoEnded && binding?.ivVideoReplay?.isVisible == true) {
            binding?.playerView?.run {
                seekTo(getDuration())
                start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is reset when nothing was playing, so a stale true never resumes a paused
        // video.
        if (binding?.playerView?.isPlaying == true) {
            binding?.playerView?.pause()
            pausedOnStop = true
        } else {
            pausedOnStop = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because it sets the views that messages from observeMessages
        // update.
        initView()
        observeMessages()
        viewModel.startSkipTimer()
    }
}
