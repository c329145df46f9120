/*
 * Plays one local video on a loop so the user can confirm it, and returns RESULT_OK to the caller
 * only when the select button is pressed. A single MediaPlayer is created in onCreate, attached to
 * the SurfaceView when its surface appears, and prepared asynchronously. Once prepared, it resizes
 * the view to fit the container, starts looping playback and starts ProgressHandler, which copies
 * the playback position into the seek bar every 100 ms. Dragging the seek bar suspends both
 * polling and playback, seeks to the new spot, then restores them. onPause pauses playback, and
 * onDestroy cancels polling before releasing the player.
 */
package com.evneren.gugu.modules.short_video.editor.extract_music.preview

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import cn.sydelia.video.editor.R
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.core.common.AppLogger
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import kotlinx.android.synthetic.main.short_video_activity_preview_video.*
import app.permission.ContextProxy
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class PreviewVideoActivity : AppBaseActivity() {

    companion object {
        private const val EXTRA_SELECTED_VIDEO = "selected_video"

        private const val MSG_CODE_GET_PROGRESS = 1010

        @JvmStatic
        fun open(context: ContextProxy, requestCode: Int, videoPath: String) {
            // The path travels as a string extra, which videoPath reads back lazily, and the
            // caller receives the outcome through requestCode.
            val intent = Intent(context.context, PreviewVideoActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString(EXTRA_SELECTED_VIDEO, videoPath)
            })
            context.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var mediaPlayer: MediaPlayer
    private var playStatusBeforeDragging: Boolean = false
    private var progressHandler: ProgressHandler? = null

    /**
     * The cast throws if the extra is absent, so the activity must be started with a path, as open
     * does.
     */
    private val videoPath by lazy { intent?.getStringExtra(EXTRA_SELECTED_VIDEO) as String }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.short_video_activity_preview_video)
        StatusBarHelper.applyStatusBarStyle(this, true, false)

        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                finish()
            }

        RxView.clicks(btn_selected).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                // This is the only place that sets RESULT_OK; the back icon and the system back
                // button finish without setting a result.
                setResult(Activity.RESULT_OK)
                finish()
            }

        RxView.clicks(fl_show_video).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                } else {
                    mediaPlayer.start()
                }
                // Visibility is read after the toggle, so the play icon appears only when playback
                // is now paused.
                iv_start.visibility = if (!mediaPlayer.isPlaying) View.VISIBLE else View.GONE
            }

        // 设置surfaceView
        mediaPlayer = MediaPlayer()
        surface_view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The player draws nothing until it has this surface.
                mediaPlayer.setSurface(holder.surface)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })

        // 设置播放配置
        try {
            mediaPlayer.setDataSource(videoPath)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            AppLogger.logError(e)
            ToastUtils.show(ThrowableUtils.getMessage(e))
            // mediaPlayer is already assigned at this point, so onDestroy can still release it
            // after this early exit; the return also skips the listener setup below.
            finish()
            return
        }

        // 设置播放回调
        mediaPlayer.setOnPreparedListener { mediaPlayer ->
            surface_view.post {
                // This runs through post, so the container size is read from the view's message
                // queue rather than inside the prepared callback.
                val videoWidth = mediaPlayer.videoWidth
                val videoHeight = mediaPlayer.videoHeight
                val maxWidth = fl_show_video.width
                val maxHeight = fl_show_video.height
                if (videoWidth > maxWidth || videoHeight > maxHeight) {
                    // The larger ratio wins so both sides fit. For a 1920x1080 video in a
                    // 1080x1920 container, the scale is max(1.78, 0.56) = 1.78, giving 1080x608.
                    // Videos that already fit keep their original layout.
                    val scale = (videoWidth / maxWidth.toFloat()).coerceAtLeast(videoHeight / maxHeight.toFloat())
                    val finalWidth = Math.ceil((videoWidth / scale).toDouble()).toInt()
                    val finalHeight = Math.ceil((videoHeight / scale).toDouble()).toInt()
                    val layoutParam = FrameLayout.LayoutParams(finalWidth, finalHeight)
                    layoutParam.gravity = Gravity.CENTER
                    surface_view.layoutParams = layoutParam
                }
            }

            mediaPlayer.isLooping = true
            mediaPlayer.start()

            // The seek bar range equals the duration in milliseconds, so a progress value can be
            // passed straight to seekTo.
            sb_video_progress.max = mediaPlayer.duration
            progressHandler = ProgressHandler(sb_video_progress, mediaPlayer)
            progressHandler?.sendEmptyMessage(MSG_CODE_GET_PROGRESS)
        }
        sb_video_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress written by ProgressHandler arrives with fromUser false, so polling
                // never triggers a seek.
                if (fromUser) {
                    mediaPlayer.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                playStatusBeforeDragging = mediaPlayer.isPlaying
                if (playStatusBeforeDragging) {
                    mediaPlayer.pause()
                }
                // Polling stops during the drag so the handler does not pull the thumb back to the
                // current position.
                progressHandler?.removeMessages(MSG_CODE_GET_PROGRESS)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (playStatusBeforeDragging) {
                    mediaPlayer.start()
                }
                // If the player was never prepared, progressHandler is null and neither this call
                // nor the one above has any effect.
                progressHandler?.sendEmptyMessage(MSG_CODE_GET_PROGRESS)
            }
        })
    }

    override fun onDestroy() {
        // Queued polls are dropped before release, so handleMessage cannot query a released
        // player.
        progressHandler?.removeCallbacksAndMessages(null)
        progressHandler = null
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            iv_start.visibility = View.VISIBLE
        }
    }

    /**
     * The weak references keep queued messages from holding the seek bar or player strongly. The
     * no-argument Handler uses the Looper of the thread that constructs it.
     */
    private class ProgressHandler(seekBar: SeekBar, mediaPlayer: MediaPlayer) : Handler() {
        private val seekBarRef = WeakReference<SeekBar>(seekBar)
        private val playerRef = WeakReference<MediaPlayer>(mediaPlayer)
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_CODE_GET_PROGRESS) {
                // If the player has been collected, the seek bar falls back to 0.
                seekBarRef.get()?.progress = playerRef.get()?.currentPosition ?: 0
                // Each message schedules the next, so polling continues until its messages are
                // removed.
                sendEmptyMessageDelayed(MSG_CODE_GET_PROGRESS, 100)
            }
        }
    }
}
