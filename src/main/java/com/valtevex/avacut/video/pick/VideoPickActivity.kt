/*
 * Lets a caller pick a local video and get it back as an activity result, cut or compressed first
 * when needed. Callers build the intent with createIntent and read the result with
 * getLocalVideoInfo, which share the same extra key. When a selection finishes, a video longer
 * than the maximum goes to a cut fragment shown in an overlay container. Any other video is
 * compressed if needed, then gets a cover, and then the activity sets its result and finishes.
 * Back presses fade out and remove the overlay before falling back to the default behavior.
 */
package com.valtevex.avacut.video.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.DialogConfig
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.evneren.lib.app.utils.ThrowableUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VideoPickActivity : AppBaseActivity(),
        VideoPickFragment.OnVideoSelectListener,
        VideoCutFragment.CutCallback {

    companion object {
        private const val KEY_DATA = "data"
        const val KEY_CUT_MIN = "cutMin"
        const val KEY_CUT_MAX = "cutMax"

        /**
         * Returns null when the intent carries no video under the key.
         */
        fun getLocalVideoInfo(intent: Intent): LocalVideoInfo? {
            return intent.getParcelableExtra(KEY_DATA)
        }

        fun createIntent(context: Context, minDuration: Long, maxDuration: Long): Intent {
            return Intent(context, VideoPickActivity::class.java).apply {
                putExtra(KEY_CUT_MIN, minDuration)
                putExtra(KEY_CUT_MAX, maxDuration)
            }
        }
    }

    private lateinit var cutFragContainer: ViewGroup

    /**
     * Both bounds fall back to -1 when the extra or the intent is missing. They are lazy so the
     * intent is read only after the activity has it.
     */
    private val minDuration by lazy { intent?.getLongExtra(KEY_CUT_MIN, -1) ?: -1 }
    private val maxDuration by lazy { intent?.getLongExtra(KEY_CUT_MAX, -1) ?: -1 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_pick_activity)
        cutFragContainer = findViewById<ViewGroup>(R.id.frag_cut_video_container)
    }

    override fun onSelectVideo(data: LocalVideoInfo) {
        super.onSelectVideo(data)
        VideoPickProxy.proxy.onCancel()
    }

    private fun showCutFragment(data: LocalVideoInfo) {
        val uri = Uri.fromFile(data.videoFile)
        val fragment = VideoCutFragment.createInstance(uri, minDuration, maxDuration)
        cutFragContainer.run {
            // Cancelling stops a fade still running from a back press, so its end action cannot
            // hide the container or remove the new fragment.
            animate().cancel()
            visibility = View.VISIBLE
            alpha = 1f
            getSafelyFragmentManager().beginTransaction()
                    .replace(R.id.frag_cut_video_container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
        }
    }

    override fun onBackPressed() {
        // While the cut overlay is showing, back only closes the overlay and leaves the activity
        // open.
        if (cutFragContainer.visibility == View.VISIBLE) {
            cutFragContainer.animate()
                    .alpha(0f)
                    .setDuration(250)
                    .withEndAction {
                        getSafelyFragmentManager().run {
                            findFragmentById(cutFragContainer.id)?.let {
                                // The removal runs 250 ms later in the end action, possibly after
                                // state was saved, so it uses commitAllowingStateLoss.
                                getSafelyFragmentManager().beginTransaction().remove(it).commitAllowingStateLoss()
                            }
                        }
                        cutFragContainer.visibility = View.GONE
                    }.start()
            return
        }
        super.onBackPressed()
    }

    override fun onCancelCut() {
        // Cancel from the cut fragment reuses the back path to close the overlay.
        onBackPressed()
    }

    override fun onDestroy() {
        // Cancelling here keeps a pending fade's end action from touching fragments after destroy.
        cutFragContainer.animate().cancel()
        super.onDestroy()
    }

    override fun onSelectDone(data: LocalVideoInfo) {
        VideoPickProxy.proxy.resetPicker()
        // Videos longer than the allowed maximum have to be cut first
        if (data.duration > maxDuration / 1000) {
            showCutFragment(data)
        } else {
            compress(data)
        }
    }

    private fun compress(data: LocalVideoInfo) {
        // Videos that need no compression skip straight to the cover and result step.
        if (!VideoCompressor.needCompress(data)) {
            onCutSuccess(data)
            return
        }
        Observable.just(data)
                .flatMap {
                    VideoCompressor.compressVideoRx(it)
                }
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe { d ->
                    showLoadingDialog(DialogConfig("", true, false,
                        cancelListener = { d.dispose() }))
                }
                .doOnNext {
                    dismissLoadingDialog()
                    onCutSuccess(it)
                }
                .doOnError {
                    ToastUtils.show(ThrowableUtils.getMessage(it))
                }
                .doFinally {
                    // This runs on success, error and disposal alike, so the dialog never stays
                    // open.
                    dismissLoadingDialog()
                }.subscribe()
    }

    /**
     * This is reached both after compression and from the cut fragment's callback.
     */
    override fun onCutSuccess(data: LocalVideoInfo) {
        showLoadingDialog()
        VideoCompressor.ensureCover(data)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError {
                    LogUtils.e(it)
                    this.dismissLoadingDialog()
                    ToastUtils.show("Unknown error. Please try again")
                }.doOnNext {
                    this.dismissLoadingDialog()
                    val intent = Intent()
                    // The cast selects the Parcelable overload, so getLocalVideoInfo can read the
                    // value back.
                    intent.putExtra(KEY_DATA, data as Parcelable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }.subscribe()
    }

    override fun onClickVideoItem(data: LocalVideoInfo) {
        VideoPickProxy.proxy.closePicker()
        // Tapping an item closes the picker and hands the video to the proxy.
        VideoPickProxy.proxy.onVideoPicked(contextProxy, data)
    }

    override fun onPageEnter() {
        super.onPageEnter()
        VideoPickProxy.proxy.openPicker()
    }
}
