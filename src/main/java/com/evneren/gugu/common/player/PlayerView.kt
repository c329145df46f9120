/*
 * Wraps ExoPlayer's UI PlayerView in a FrameLayout that owns one ExoPlayer instance and exposes
 * playback controls and state queries. The init block reads a styleable attribute to choose a
 * surface or texture layout, inflates it, builds the player with a bandwidth meter, an adaptive
 * track selector and a default load control, then attaches the player to the inflated view. Player
 * events reach optional callbacks through a listener registered in init, and the setters below
 * fill in those callbacks. Media comes from PlayerCache.createMediaSource. After detach the player
 * is null, so every player-backed query returns a default and every player-backed command does
 * nothing.
 */
package com.evneren.gugu.common.player

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.evneren.gugu.player.R

class PlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Player.Listener {
    /**
     * Each callback stays null until its setter runs, and the listener added in init invokes it
     * with a null-safe call.
     */
    private var onPlayError: ((PlaybackException) -> Unit)? = null
    private var onPositionDiscontinuity: ((Int) -> Unit)? = null
    /**
     * Fires when the player moves to an item for a repeat, which with setLooping(true) happens at
     * each pass through the media.
     */
    var onPlayLoopListener: (() -> Unit)? = null
    private var onPlayStateChanged: ((Boolean, Int) -> Unit)? = null
    private var onTimelineChanged: ((Timeline, Int) -> Unit)? = null
    private var onSeekCompleted: (() -> Unit)? = null
    private val playerView: com.google.android.exoplayer2.ui.PlayerView
    /**
     * Created in init and cleared only by detach, because the setter is private.
     */
    var player: ExoPlayer? = null
        private set

    /**
     * Stops before releasing. Nothing in this class builds a new player afterwards, so a detached
     * view stays inert.
     */
    fun detach() {
        player?.stop()
        player?.release()
        player = null
    }

    /**
     * Returns 0 when there is no player, the same value as an empty buffer.
     */
    fun getBufferPercentage(): Int {
        return if (player == null) {
            0
        } else {
            player!!.bufferedPercentage
        }
    }

    fun getCurrentPosition(): Long {
        return if (player == null) {
            0
        } else {
            player!!.currentPosition
        }
    }

    /**
     * With a player, the value is ExoPlayer's duration, which can be C.TIME_UNSET while the length
     * is unknown.
     */
    fun getDuration(): Long {
        return if (player == null) {
            0
        } else {
            player!!.duration
        }
    }

    fun getPlayerState(): Int {
        return if (player == null) {
            Player.STATE_IDLE
        } else {
            player!!.playbackState
        }
    }

    /**
     * True only while the player holds an error; retry() re-prepares and can clear it.
     */
    fun isPlayError(): Boolean {
        return player?.playerError != null
    }

    val isPlaying: Boolean
        get() = if (player == null) {
            false
        } else {
            player!!.isPlaying
        }

    fun pause() {
        if (player != null) {
            player!!.playWhenReady = false
        }
    }

    /**
     * Skipped while already playing. While buffering, isPlaying is false, so playWhenReady is set
     * again, which has no further effect.
     */
    fun resume() {
        if (player != null && !player!!.isPlaying) {
            player!!.playWhenReady = true
        }
    }

    fun retry() {
        player?.retry()
    }

    fun seekTo(positiveMillis: Long) {
        player?.seekTo(positiveMillis)
    }

    fun setBackGroundTransparentColor() {
        playerView.setBackgroundColor(Color.TRANSPARENT)
    }

    fun setKeepScreenOnWhilePlaying(isKeepScreenOn: Boolean) {
        playerView.keepScreenOn = isKeepScreenOn
    }

    fun setLooping(isLooping: Boolean) {
        // Applies only to the current player, so calling it after detach has no effect.
        player?.repeatMode = if (isLooping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
    }

    fun setOnPlayError(onPlayError: ((PlaybackException) -> Unit)?) {
        this.onPlayError = onPlayError
    }

    fun setOnPlayStateChanged(onPlayStateChanged: ((Boolean, Int) -> Unit)?) {
        this.onPlayStateChanged = onPlayStateChanged
    }

    fun setOnSeekCompleted(onSeekCompleted: (() -> Unit)?) {
        this.onSeekCompleted = onSeekCompleted
    }

    fun setResizeMode(resizeMode: Int) {
        playerView.resizeMode = resizeMode
    }

    fun setVolume(value: Float) {
        // If the player has no audio component, the volume is not set.
        player?.audioComponent?.volume = value
    }

    fun start() {
        if (player != null && !player!!.isPlaying) {
            player!!.playWhenReady = true
        }
    }

    fun stop() {
        // Resets the player, dropping the current media and returning it to the idle state.
        player?.stop(true)
    }

    @JvmOverloads
    fun setVideoPath(videoUri: Uri?, cacheId: String? = "") {
        videoUri ?: return
        stop()
        player?.prepare(PlayerCache.createMediaSource(videoUri, cacheId))
    }

    @JvmOverloads
    fun setVideoPath(videoPath: String?, cacheId: String? = "") {
        videoPath ?: return
        setVideoPath(Uri.parse(videoPath), cacheId)
    }

    @JvmOverloads
    fun start(videoUri: Uri, cacheId: String? = "") {
        // Setting playWhenReady before prepare lets playback begin as soon as the source is ready.
        // The new source replaces the old one without an explicit stop.
        val mediaSource = PlayerCache.createMediaSource(videoUri, cacheId)
        player?.playWhenReady = true
        player?.prepare(mediaSource)
    }

    @JvmOverloads
    fun start(videoUrl: String, cacheId: String? = "") {
        start(Uri.parse(videoUrl), cacheId)
    }

    fun onPositionDiscontinuity(onPositionDiscontinuity: ((Int) -> Unit)?) {
        this.onPositionDiscontinuity = onPositionDiscontinuity
    }

    fun onTimelineChanged(onTimelineChanged: ((Timeline, Int) -> Unit)?) {
        this.onTimelineChanged = onTimelineChanged
    }

    companion object {
        const val PLAYER_VIEW_AUTO = 0
        const val PLAYER_VIEW_TEXTURE = 1
        const val PLAYER_VIEW_SURFACE = 2
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LibPlayerView)
        // defStyleRes serves as the fallback when the attribute is absent, so the default of 0
        // selects PLAYER_VIEW_AUTO.
        val playerViewType =
            typedArray.getInt(R.styleable.LibPlayerView_player_view_type, defStyleRes)
        typedArray.recycle()
        val view: View = inflate(
            context,
            when (playerViewType) {
                PLAYER_VIEW_SURFACE -> {
                    R.layout.player_surface_view
                }
                PLAYER_VIEW_AUTO -> {
                    // Automatic: surface view from Android P on, texture view below
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        R.layout.player_texture_view
                    } else {
                        R.layout.player_surface_view
                    }
                }
                else -> {
                    R.layout.player_texture_view
                }
            }, null
        )
        // The cast throws if the layout's root is not an ExoPlayer PlayerView.
        playerView = view as com.google.android.exoplayer2.ui.PlayerView
        val bandwidthMeter: BandwidthMeter =
            DefaultBandwidthMeter.Builder(context).build()
        val trackSelection = AdaptiveTrackSelection.Factory()
        val trackSelector: TrackSelector =
            DefaultTrackSelector(context, trackSelection)
        player = SimpleExoPlayer.Builder(context)
            .setBandwidthMeter(bandwidthMeter)
            .setTrackSelector(trackSelector)
            .setLoadControl(DefaultLoadControl())
            .build()
        // This anonymous listener is the one that forwards events to the stored callbacks.
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                    onPlayLoopListener?.invoke()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onPlayError?.invoke(error)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                onPlayStateChanged?.invoke(playWhenReady, playbackState)
            }

            override fun onSeekProcessed() {
                onSeekCompleted?.invoke()
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                this@PlayerView.onTimelineChanged?.invoke(timeline, reason)
            }

            override fun onPositionDiscontinuity(reason: Int) {
                this@PlayerView.onPositionDiscontinuity?.invoke(reason)
            }
        })
        playerView.player = player
        // Passing -1 for width and height is MATCH_PARENT, so the player view fills this layout.
        addView(playerView, -1, -1)
    }
}
