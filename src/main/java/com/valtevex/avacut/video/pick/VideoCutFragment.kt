/*
 * Plays a picked video on a loop in a SurfaceView, lets the user pick a time range on a cut bar,
 * and compresses that range into a new file. onViewCreated wires the surface callbacks and the cut
 * bar, then calls preparePlayer. When the MediaPlayer is prepared, applyVideoSize sizes the
 * surface, playback starts if the fragment is resumed, and the cut bar gets the duration. While
 * playing, progressTicker and syncProgress repost each other every 100 ms, and the bar can return
 * a different position that makes the player seek. startCut compresses on an io thread and reports
 * the result through the CutCallback that onAttach took from the host context.
 */
package com.valtevex.avacut.video.pick

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.trello.rxlifecycle3.android.FragmentEvent
import androidx.core.net.toFile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.math.ceil
import kotlin.math.min
import kotlin.ranges.LongRange
import app.error.ErrorReportDispatcher
import videopick.VideoPickCutFragmentBinding

class VideoCutFragment : LazyFragment() {


    /**
     * onAttach sets this only when the attached context itself implements it; otherwise cancel and
     * success are silently dropped.
     */
    interface CutCallback {
        fun onCancelCut()
        fun onCutSuccess(videoInfo: LocalVideoInfo)
    }


    companion object Factory {
        fun createInstance(
            videoUrl: Uri,
            cutMinDuration: Long,
            cutMaxDuration: Long
        ): VideoCutFragment {
            // Equal min and max are accepted; only a max below the min is rejected, before any
            // fragment is built.
            if (cutMinDuration > cutMaxDuration) {
                throw IllegalArgumentException("cutMaxDuration($cutMaxDuration) < cutMinDuration($cutMinDuration)")
            }
            return VideoCutFragment().apply {
                val args = Bundle()
                args.putParcelable("URL", videoUrl)
                args.putLong("cutMin", cutMinDuration)
                args.putLong("cutMax", cutMaxDuration)
                arguments = args
            }
        }
    }

    /**
     * Read from the arguments once; null when there are no arguments or no "URL" entry, and then
     * preparePlayer and startCut do nothing.
     */
    val videoUri: Uri? by lazy {
        arguments?.getParcelable<Uri>("URL")
    }
    private var callback: CutCallback? = null

    // video size ratio
    private var aspectRatio: Float = 1.0f
    private var player: MediaPlayer? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through binding?.
     */
    private var binding: VideoPickCutFragmentBinding? = null

    /**
     * Fits the video inside the container while keeping its shape: for a 1080x1920 container and a
     * 1920x1080 video, ratio = min(0.5625, 1.78) = 0.5625, giving a 1080x607 surface. If the
     * container has not been laid out yet, its size is unknown, so the same math waits for the
     * next layout pass.
     */
    private fun applyVideoSize(width: Int, height: Int) {
        aspectRatio = width.toFloat() / height.toFloat()
        binding?.apply {
            val lp =  previewSurfaceView.layoutParams as ViewGroup.MarginLayoutParams
            // video size 取决于容器的大小
            if (ViewCompat.isLaidOut(videoContainer) && !videoContainer.isLayoutRequested) {
                val ratio = min(videoContainer.width / width.toFloat(), videoContainer.height / height.toFloat())
                lp.width = (width * ratio).toInt()
                lp.height = (height * ratio).toInt()
                previewSurfaceView.requestLayout()
            } else {
                videoContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the listener resizes only once, not on every later
                        // layout change.
                        view.removeOnLayoutChangeListener(this)
                        val ratio = min(view.width / width.toFloat(), view.height / height.toFloat())
                        lp.width = (width * ratio).toInt()
                        lp.height = (height * ratio).toInt()
                        previewSurfaceView.requestLayout()
                    }
                })
            }
            // Runs in both branches, so the mask fades as soon as the size is known, even while
            // the resize is still waiting for layout.
            loadingMask.animate().alpha(0f).start()
        }
    }


    /**
     * Does not repost itself; syncProgress posts the next tick. If currentPosition throws,
     * syncProgress is never reached and polling stops until startPlayback posts the ticker again.
     */
    private val progressTicker = object : Runnable {
        override fun run() {
            player?.let {
                try {
                    syncProgress(it.currentPosition.toLong())
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                }
            }
        }
    }

    /**
     * The prepared listener runs later, after prepareAsync; onResume may already have tried to
     * start, so that listener starts playback itself when the fragment is resumed.
     */
    private fun preparePlayer() {
        videoUri?.let { uri ->
            val mp = MediaPlayer()
            mp.run {
                setScreenOnWhilePlaying(true)
                setOnPreparedListener {
                    LogUtils.d("video size=${it.videoWidth}x${it.videoHeight}")
                    applyVideoSize(it.videoWidth, it.videoHeight)
                    if (isResumed) {
                        startPlayback()
                    }
                    binding?.videoCutBar?.setVideo(
                        uri,
                        it.duration.toLong()
                    )
                }
                setOnErrorListener { _, what, extra ->
                    LogUtils.e("MediaPlayer error :$what, $extra")
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    true
                }
                setOnSeekCompleteListener {
                }
                isLooping = true
                try {
                    setDataSource(requireContext(), uri)
                    prepareAsync()
                } catch (ex: Exception) {
                    ErrorReportDispatcher.report(ex)
                    LogUtils.e(ex)
                }
            }
            player = mp
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement CutCallback leaves callback null.
        if (context is CutCallback) {
            callback = context
        }
    }

    override fun onCreateView(
        inflater:
        LayoutInflater,
        container:
        ViewGroup?,
        savedInstanceState:
        Bundle?
    ): View? {
        binding = VideoPickCutFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pausing first removes the ticker from root while binding is still set; binding is
        // cleared last for this reason.
        pausePlayback()
        player?.let { player ->
            try {
                // Exceptions from stop and release are swallowed, so teardown goes on even if the
                // player is in a state that rejects them.
                player.stop()
            } catch (ex: Exception) {
            }
            try {
                player.release()
            } catch (ex: Exception) {
            }
        }
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        startPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init video view
        binding?.apply {
            // binding basic callback
            previewSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                // The display is attached whenever a surface exists and detached when it is
                // destroyed, so the player never draws to a dead surface.
                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                    player?.setDisplay(holder)
                }

                override fun surfaceCreated(holder: SurfaceHolder) {
                    player?.setDisplay(holder)
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    player?.setDisplay(null)
                }
            })
            // control vars
            val minDurationMS = arguments?.getLong("cutMin", 1000L) ?: 1000L
            // Defaults of 1000 and 60000 ms apply when the keys are missing; the bar takes
            // seconds, so 60000 becomes 60.0.
            val maxDurationMS = arguments?.getLong("cutMax", 60000L) ?: 60000L
            videoCutBar.minDurationSec = minDurationMS / 1000f
            videoCutBar.maxDurationSec = maxDurationMS / 1000f
            // Moving the range seeks to its start, so the preview shows the first frame of the new
            // range.
            videoCutBar.onCutRangeChanged = {
                seekPlayer(it.first)
            }
            btnDone.setOnClickListener {
                startCut(videoCutBar.cutRange)
            }
            btnCancel.setOnClickListener {
                callback?.onCancelCut()
            }
        }
        preparePlayer()
    }

    /**
     * The next tick is posted before the bar is updated, so an exception in updatePlayProgress
     * does not end the polling.
     */
    private fun syncProgress(position: Long) {
        binding?.apply {
            // keep polling the playback position every 100 ms
            root.postDelayed(progressTicker, 100L)
            val resetPosition = videoCutBar.updatePlayProgress(position)
            // A returned position different from the current one means the bar wants playback
            // moved, so the player seeks there.
            if (resetPosition != position) {
                seekPlayer(resetPosition)
            }
        }
    }

    fun pausePlayback() {
        // Removing the ticker stops the 100 ms polling chain along with playback.
        binding?.root?.removeCallbacks(progressTicker)
        try {
            player?.pause()
        }catch (ex:Exception) { LogUtils.e(ex) }
    }

    fun startPlayback() {
        try {
            player?.start()
        }catch (ex:Exception) { LogUtils.e(ex) }
        // The ticker is posted only if start actually succeeded; it is removed first so calls from
        // both onResume and the prepared listener do not run two polling chains.
        if (player?.isPlaying == true) {
            binding?.apply {
                root.removeCallbacks(progressTicker)
                root.post(progressTicker)
            }
        }
    }

    @SuppressLint("NewApi")
    fun seekPlayer(ms: Long) {
        // From API 26, SEEK_CLOSEST lands on the exact frame; older devices use seekTo(Int), which
        // takes the value as an Int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player?.seekTo(ms, MediaPlayer.SEEK_CLOSEST)
        } else {
            player?.run {
                seekTo(ms.toInt())
            }
        }
    }

    /**
     * The range is in milliseconds. uri.toFile() accepts only file: URIs, so any other scheme
     * fails inside flatMap and reaches doOnError; the chain is also disposed when the view is
     * destroyed.
     */
    fun startCut(range: LongRange) {
        videoUri?.let { uri ->
            val disposable = Observable.just(range)
                .flatMap { cutRange ->
                    val destHeight = (720 / aspectRatio).toInt()
                    // Output width is fixed at 720 and height follows the preview ratio: a
                    // 1920x1080 source gives 720 / 1.78 = 405.
                    VideoCompressor.cutCompress(
                        uri.toFile(),
                        cutRange,
                        720,
                        destHeight
                    )
                        .map { file ->
                            val info = LocalVideoInfo()
                            info.videoFile = file
                            info.width = 720
                            info.height = destHeight
                            // duration in seconds, rounded up
                            info.duration = ceil((cutRange.last - cutRange.first) / 1000.0).toInt()
                            info
                        }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnNext {
                    // The dialog is hidden before the host is told, because the host may close
                    // this fragment.
                    ToastUtils.show("Success")
                    dismissLoadingDialog()
                    callback?.onCutSuccess(it)
                }
                .doOnError {
                    // On failure the host gets no callback; only the toast and the log report it.
                    ToastUtils.show("Failure")
                    LogUtils.e(it)
                    dismissLoadingDialog()
                }
                .subscribe()
            // cancelling the loading dialog aborts the cut
            showLoadingDialog(
                DialogConfig(cancelable = true, canceledOnTouchOutside = false) { di ->
                    disposable?.dispose()
                }
            )
        }
    }

}
