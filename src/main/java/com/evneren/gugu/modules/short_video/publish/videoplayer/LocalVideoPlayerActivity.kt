/*
 * Plays a locally stored video in a loop with its cover image, and is opened through start with a
 * LocalVideoInfo extra. onCreate reads the extra, wires the back button, and forces landscape for
 * wide videos. It then sets the video path, loads the cover and starts playback. Pause, resume and
 * destroy are forwarded to the player view, while start and pause also go to the current audio
 * focus controller.
 */
package com.evneren.gugu.modules.short_video.publish.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.video.PostVideoView
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import resource.ResourceHelper
import com.jakewharton.rxbinding3.view.clicks
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import audio.AudioFocusController
import com.evneren.gugu.common.imageloader.ImageLoader
import app.permission.ContextProxy
import com.evneren.lib.app.utils.IntentUtils
import kotlinx.android.synthetic.main.short_video_activity_local_video_player.*
import java.util.concurrent.TimeUnit

class LocalVideoPlayerActivity: AppBaseActivity() {

    private lateinit var videoInfo: LocalVideoInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.short_video_activity_local_video_player)

        // The safe cast yields null both when the extra is missing and when it has another type;
        // either case shows a toast and skips all player setup.
        val videoInfo = intent.getSerializableExtra(EXTRA_DATA) as? LocalVideoInfo
        if (videoInfo == null) {
            ToastUtils.show(R.string.post_video_play_fail)
            return
        }

        this.videoInfo = videoInfo

        btnBack.setColorFilter(ResourceHelper.getColor(R.color.color_ffffff))
        // Taps arriving within one second of the previous accepted tap are dropped, and the
        // subscription is disposed when the activity is destroyed.
        btnBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                safeOnBackPressed()
            }

        v_video.setFullScreenVisibility(View.GONE)
        v_video.setShareVisibility(false)

        // Decides from the displayed shape, swapping the sides for rotations of 90 or 270. For
        // example, 1920x1080 at rotation 0 is wide, and 1080x1920 at rotation 90 is also wide;
        // both force landscape.
        val fullBySize = if (videoInfo.rotation % 180 == 0) {
            videoInfo.width > videoInfo.height
        } else {
            videoInfo.width < videoInfo.height
        }
        val isFullOrientation = fullBySize
        onSetOrientation(fullOrientation = isFullOrientation)

        v_video.setVideoPath(videoInfo.videoFile.absolutePath)
        val imageView = v_video.getCoverImageView()

        // Unlike the orientation check, the scale type compares the raw width and height without
        // considering rotation.
        ImageLoader.with(this).setModel(videoInfo.coverImageFile.absolutePath)
            .setScaleType(if (videoInfo.width > videoInfo.height) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER)
            .into(imageView)
        v_video.setAllowPlayWhileNoWifi(true)
        v_video.setLooping(true)
        v_video.play()
    }

    override fun onDestroy() {
        // The player view is released before the base class tears the activity down.
        v_video.onLifecycleDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        v_video.onLifecyclePause()
        AudioFocusController.current()?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        v_video.onLifecycleResume()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun onSetOrientation(fullOrientation: Boolean) {
        if (fullOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onStart() {
        super.onStart()
        AudioFocusController.current()?.onStart()
    }

    companion object {

        const val EXTRA_DATA = "data"

        /**
         * A null proxy or null info returns silently, while a proxy whose context is null throws
         * at the non-null assertion.
         */
        fun start(proxy: ContextProxy?, info: LocalVideoInfo?) {
            if (proxy == null) return
            if (info == null) return

            val context: Context = proxy.context!!
            proxy.startActivity(
                IntentUtils.createIntent(context, LocalVideoPlayerActivity::class.java, EXTRA_DATA to info)
            )
        }

    }

}
