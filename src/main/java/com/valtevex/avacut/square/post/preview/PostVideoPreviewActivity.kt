/*
 * Full-screen looping video preview for a PostVideoInfo, played from a local file or a remote
 * source with an optional HLS key. start passes the info as an extra that onCreate reads lazily,
 * and a missing extra finishes the screen at once. Player callbacks swap the loading or retry
 * state for the video. Tapping the screen reveals the controller, and a 3-second timer hides it
 * again. While the controller is shown, a 100 ms timer copies the position into the seek bar and
 * time labels. Dragging the bar pauses playback, debounces seeks by 200 ms and restores the
 * earlier play state on release.
 */
package com.valtevex.avacut.square.post.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import app.permission.ContextProxy
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostVideoInfo
import com.google.android.exoplayer2.Player
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import square.binding.PostVideoPreviewBinding
import stateful.FailureStateView
import stateful.StatefulLayout2
import java.util.Locale
import java.util.concurrent.TimeUnit

class PostVideoPreviewActivity : AppBaseActivity() {

    companion object {
        /**
         * The fade_in entry animation set here pairs with the fade_out exit animation set in
         * finish.
         */
        fun start(contextProxy: ContextProxy, info: PostVideoInfo) {
            val intent = Intent(contextProxy.context, PostVideoPreviewActivity::class.java)
            intent.putExtra("extra_data", info)
            contextProxy.startActivity(intent)
            contextProxy.overridePendingTransition(R.anim.fade_in, R.anim.no_anim)
        }
    }

    /**
     * Set in onCreate only when the extra is present, so onDestroy checks it before use.
     */
    private lateinit var binding: PostVideoPreviewBinding
    /**
     * hideTimer hides the controller, progressTimer refreshes the seek bar, and seekTimer holds a
     * pending debounced seek.
     */
    private var hideTimer: Disposable? = null
    private var progressTimer: Disposable? = null
    private var seekTimer: Disposable? = null
    private val videoInfo by lazy {
        intent.getParcelableExtra<PostVideoInfo>("extra_data")
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (videoInfo == null) {
            finish()
            return
        }
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = PostVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.videoView.player?.playWhenReady = true
        play(videoInfo!!)

        binding.btnPlay.setOnClickListener {
            it.isSelected = !it.isSelected
            binding.videoView.player?.playWhenReady = it.isSelected
        }
        // The selected state of btnPlay records whether the user wants playback. It starts true to
        // match the playWhenReady set above, and onResume reads it.
        binding.btnPlay.isSelected = true
        binding.btnClose.setOnClickListener {
            finish()
        }
        binding.videoView.setLooping(true)
        binding.root.setOnClickListener {
            // A tap only reveals a hidden controller. While the controller is visible a tap does
            // nothing, so the running hide timer stays in charge.
            if (binding.btnPlay.visibility != View.VISIBLE) {
                binding.btnPlay.visibility = View.VISIBLE
                binding.llVideoController.visibility = View.VISIBLE
                delayHideController()
            }
        }
        binding.videoView.setOnPlayError {
            showError()
        }
        // Once the player is ready, the cover image is removed and the loading or error state
        // gives way to the video.
        binding.videoView.setOnPlayStateChanged { _, newState ->
            if (newState == Player.STATE_READY) {
                binding.ivCover.visibility = View.GONE
                binding.statefulView.showContent()
            }
        }
        // A range of 0 to 1000 gives per-mille steps at any video length, and progress and
        // position convert through the duration.
        binding.seekBar.max = 1000
        binding.seekBar.thumbOffset = 1
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Holds the play state and duration captured when a drag begins, plus the last target
            // position computed during the drag.
            var playing: Boolean = false
            var duration: Long = 0
            var positionMs: Long = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if(seekBar==null) {
                    return
                }
                if (!fromUser) {
                    return
                }
                // Duration is 0 before any drag has begun or while the player does not know it,
                // and the mapping would then always give 0.
                if (duration == 0L) {
                    return
                }
                // Example: progress 250 of max 1000 with a duration of 80000 ms gives positionMs
                // 20000.
                positionMs = (((progress.toFloat() / seekBar.max) * duration).toLong())
                // Each move cancels the previous pending seek, so only a position held for 200 ms
                // reaches the player.
                seekTimer?.dispose()
                seekTimer = Observable.timer(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.STOP))
                        .doOnNext {
                            binding.videoView.seekTo(positionMs)
                        }
                        .subscribe()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Cancelling both timers keeps the controller visible and stops progress updates
                // from overwriting the thumb during the drag.
                hideTimer?.dispose()
                progressTimer?.dispose()
                duration = binding.videoView.getDuration()
                playing = binding.videoView.isPlaying
                if (duration > 0) {
                    binding.videoView.pause()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A seek still waiting on its timer is applied at once on release, and a seek that
                // already fired is not repeated.
                if (seekTimer?.isDisposed?.not() == true) {
                    seekTimer?.dispose()
                    binding.videoView.seekTo(positionMs)
                }

                // Playback resumes only if it was playing when the drag began.
                if (playing) {
                    binding.videoView.resume()
                }
                delayHideController()
            }

        })
    }

    private fun delayHideController() {
        startProgressTimer()
        // After 3 seconds on the main thread, the controller hides and progress updates stop. The
        // subscription ends when the activity is destroyed.
        hideTimer = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    binding.btnPlay.visibility = View.GONE
                    binding.llVideoController.visibility = View.GONE
                    progressTimer?.dispose()
                }
                .subscribe()
    }

    override fun onDestroy() {
        if (::binding.isInitialized) {
            binding.videoView.detach()
        }
        super.onDestroy()
    }

    /**
     * Example: 3725000 ms is 3725 s and gives 01:02:05, while 65000 ms has no hours and gives
     * 01:05. Locale.US keeps the digits ASCII.
     */
    private fun generateTime(position: Long): String {

        val totalSeconds = (position / 1000).toInt()

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0)
            String.format(Locale.US, "%02d:%02d:%02d", hours,
                    minutes, seconds) else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    private fun play(info: PostVideoInfo) {
        showLoading()
        // A path that exists on disk plays directly. Anything else is resolved to its original
        // remote path and played with the optional HLS key.
        if (FileUtils.isFileExist(info.videoUrl)) {
            binding.videoView.setVideoPath(info.videoUrl)
        } else {
            var url = ImageUrlProvider.DEFAULT.getOriginalPath(info.videoUrl)
            var hlsKey = info.hlsKey
            // Keys longer than 16 characters lose their first 5 and last 11 characters
            if(hlsKey != null && hlsKey.length > 16) {
                hlsKey = hlsKey.substring(5, hlsKey.length - 11)
            }
            binding.videoView.setVideoPath(url, hlsKey)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing through playWhenReady leaves the user's choice in btnPlay, which onResume checks
        // before restarting playback.
        binding.videoView.player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        if (binding.btnPlay.isSelected) {
            binding.videoView.player?.playWhenReady = true
        }

    }

    private fun showError() {
        // The retry action replays the same info, which first shows the loading state again.
        binding.statefulView.showStateful(FailureStateView {
            videoInfo?.run {
                play(this)
            }
        })
    }

    private fun showLoading() {
        binding.statefulView.showStateful(StatefulLayout2())
    }


    private fun startProgressTimer() {
        updateProgress()
        // Updates once at once, then every 100 ms on the main thread until the activity pauses or
        // the hide timer disposes it.
        progressTimer = Observable.interval(0, 100, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.PAUSE))
                .doOnNext {
                    updateProgress()
                }
                .subscribe()
    }

    private fun updateProgress() {
        val position = binding.videoView.getCurrentPosition()
        val duration = binding.videoView.getDuration()
        // When the duration is unknown, the bar and both labels reset instead of dividing by zero.
        if (duration == 0L) {
            binding.seekBar.progress = 0
            binding.tvControlCurrentTime.text = "00:00"
            binding.tvControlTotalTime.text = "00:00"
            return
        }
        // Example: a position of 30000 ms in a duration of 120000 ms gives progress 250 with max
        // 1000.
        binding.seekBar.progress = (binding.seekBar.max * (position.toFloat() / duration)).toInt()
        binding.tvControlCurrentTime.text = generateTime(position)
        binding.tvControlTotalTime.text = generateTime(duration)
    }
}
