/*
 * Lets the user pick one local video from a list and extract its audio, then hands the result back
 * to the screen that opened it. On create it lays out the views and adapter, subscribes to the
 * view model and checks storage permission. The view model's video list fills the adapter, and its
 * load and extract states switch the stateful layout, all observed on the main thread. A video
 * checked with its checkbox and imported, or confirmed on the preview screen, goes to the view
 * model's extractMusic input. On success the AudioFileInfo becomes the RESULT_OK extra, which
 * callers read with getExtractedMusic after starting the screen with open.
 */
package com.evneren.gugu.modules.short_video.editor.extract_music.extract

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.core.app.ActivityCompat

import cn.sydelia.video.editor.R

import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.modules.short_video.editor.audio.record.AudioFileInfo
import com.evneren.gugu.modules.short_video.editor.extract_music.preview.PreviewVideoActivity
import com.evneren.lib.app.base.AppBaseActivity
import stateful.StatefulLayout2
import com.evneren.lib.core.common.ToastUtils

import kotlinx.android.synthetic.main.short_video_activity_extract_music.*

import extraction.MusicExtractState
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import app.permission.ContextProxy
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import resource.ResourceHelper
import stateful.ButtonStyle
import stateful.FailureStateView
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import viewmodel.ExtractMusicViewModel

import java.util.Locale
import java.util.concurrent.TimeUnit

class ExtractMusicActivity : AppBaseActivity() {

    private val viewModel by viewModels<ExtractMusicViewModel>()
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Index in adapter.items of the single checked video, or -1 when none is checked; read by row
     * binding and the import button.
     */
    private var selectedPosition = -1
    /**
     * Index of the video last opened for preview, read back in onActivityResult when the preview
     * returns RESULT_OK.
     */
    private var selectedPreViewPosition = -1

    //点击复选框，选中 or 取消
    private val onClickCheckBoxSelectListener = View.OnClickListener {
        (it.tag as? Int)?.let { position ->
            if (selectedPosition == position) {
                // Tapping the checked row again clears the selection and the import button;
                // tapping another row moves the single selection there, e.g. checking 3 while 1 is
                // checked leaves only 3 checked.
                selectedPosition = -1
                btn_import.isSelected = false
            } else {
                selectedPosition = position
                btn_import.isSelected = true
            }
            // A full refresh is used because both the previously checked row and the new one must
            // redraw their checkbox and mantle.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Order matters: initView creates the adapter and views that the subscriptions in
     * subscribeViewModel touch, so it must run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_activity_extract_music)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()

        // Uses the default isFromToSet false, so when permission is already held this only hides
        // the tips bar and does not itself call loadVideos.
        requestPermissions()
    }

    private fun initView() {
        val tips1 = ResourceHelper.getString(R.string.short_video_permissions_tips_click)
        val tips2 = ResourceHelper.getString(R.string.short_video_permissions_tips_to_set)
        val tips3 = ResourceHelper.getString(R.string.short_video_permissions_tips_switch_to_all_photo)

        // The tip is the three strings joined in order; only the middle one becomes a link.
        val builder = SpannableStringBuilder()
            .append(tips1)
            .append(tips2)
            .append(tips3)
        // The clickable range runs from tips1.length to tips1.length + tips2.length, e.g. lengths
        // 2 and 3 make characters 2 to 4 the link, and a tap reruns the permission flow with
        // isFromToSet true.
        builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    requestPermissions(true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = ResourceHelper.getColor(R.color.color_fe5d72)
                }
            }, tips1.length, tips1.length + tips2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_permissions_tips.text = builder
        // LinkMovementMethod is needed for the ClickableSpan to get taps, and the transparent
        // highlight hides the press colour.
        tv_permissions_tips.movementMethod = LinkMovementMethod.getInstance()
        tv_permissions_tips.highlightColor = androidx.core.content.ContextCompat.getColor(this, R.color.transparent)

        // Each button accepts at most one click per 500 ms and its subscription is tied to the
        // activity lifecycle.
        com.jakewharton.rxbinding2.view.RxView.clicks(btn_import).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                // btn_import.isSelected is kept in step with selectedPosition by the checkbox
                // listener, so import does nothing until a row is checked.
                if (selectedPosition != -1 && btn_import.isSelected) {
                    // The cast holds because LocalVideoInfo is the only item type registered with
                    // the adapter.
                    val video = adapter.items.get(selectedPosition) as LocalVideoInfo
                    viewModel.input().extractMusic(video)
                }
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(iv_close_tips).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                ll_tips.visibility = View.GONE
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(iv_back)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe { finish() }

        adapter = MultiTypeAdapter.create(this)
            .register(object : ItemViewDelegate<LocalVideoInfo>() {

                override fun bind(helper: ViewHelper, item: LocalVideoInfo, pos: Int) {
                    ImageLoader.with(this@ExtractMusicActivity)
                        .setModel(Uri.fromFile(item.videoFile))
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(helper.getView<ImageView>(R.id.iv_video_cover))

                    // Duration is treated as seconds and split into minutes and seconds, e.g. 125
                    // gives 2 and 5 and shows 02:05.
                    val duration = item.duration
                    val min = duration / 60
                    val sec = duration - min * 60
                    helper.setText(R.id.tv_video_duration, String.format(Locale.US, "%02d:%02d", min, sec))

                    val cbSelect = helper.getView<CheckBox>(R.id.cb_select)
                    val vSelectedMantle = helper.getView<View>(R.id.v_selected_mantle)
                    vSelectedMantle.visibility = if (selectedPosition == pos) View.VISIBLE else View.GONE
                    cbSelect.isChecked = selectedPosition == pos
                    // The row position goes in the tag so the one shared listener knows which row
                    // was tapped.
                    cbSelect.tag = pos
                    cbSelect.setOnClickListener(onClickCheckBoxSelectListener)
                }

                override fun getItemViewType(item: LocalVideoInfo): Int {
                    return R.layout.short_video_item_extract_music_video
                }

                // Records the position before opening the preview so that onActivityResult can
                // find which video the user confirmed.
                override fun notifyItemEvent(data: LocalVideoInfo, position: Int) {
                    super.notifyItemEvent(data, position)
                    selectedPreViewPosition = position
                    PreviewVideoActivity.open(ContextProxy(this@ExtractMusicActivity), REQUEST_CODE_PREVIEW, data.videoFile.absolutePath)
                }
            })

        rv_video.adapter = adapter
    }

    /**
     * With permission held and isFromToSet true, shows a small loading view and asks for videos;
     * without it, the dialog's first callback shows the tips bar and a denied toast, and its
     * second asks the system for both storage permissions.
     */
    private fun requestPermissions(isFromToSet: Boolean = false) {
        if (PermissionPageManager.hasStoragePermission(this)) {
            ll_tips.visibility = View.GONE
            if (isFromToSet) {
                stateful_layout.showStateful(StatefulLayout2(StatefulLayout2.Size.SMALL))
                viewModel.input().loadVideos()
            }
        } else {
            PermissionDialogs.showStoragePermissionDialog(this, {
                ll_tips.visibility = View.VISIBLE
                ToastUtils.show(R.string.error_permission_denied)
            }, {   // 引导用户授权
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    REQUEST_CODE_GET_PERMISSIONS
                )
            })
        }
    }

    private fun subscribeViewModel() {
        // Each emitted list replaces the adapter contents entirely.
        viewModel.output().videos()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { videos ->
                adapter.items.clear()
                adapter.items.addAll(videos)
                adapter.notifyDataSetChanged()
            }
            .subscribe()

        // Loading or progress show a small spinner; success shows the empty style when no videos
        // came back, else the list; error shows a failure view whose retry reruns the permission
        // check and load.
        viewModel.output().videoState()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { viewState ->
                when (viewState.state()) {
                    is MusicExtractState.Loading, is MusicExtractState.Progress -> stateful_layout.showStateful(StatefulLayout2(StatefulLayout2.Size.SMALL))
                    is MusicExtractState.Success -> if (viewState.isEmpty()) {
                        stateful_layout.showStateful(ButtonStyle())
                    } else {
                        stateful_layout.showContent()
                    }
                    is MusicExtractState.Error -> stateful_layout.showStateful(
                        FailureStateView(StatefulLayout2.Size.SMALL) {
                            requestPermissions(true)
                        }
                    )
                }
            }
            .subscribe()
        // Extraction uses a medium loading view; success closes the screen with the audio as the
        // result, while error restores the list and toasts the error message so the user can try
        // again.
        viewModel.output().extractState()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { viewState ->
                when (viewState) {
                    is MusicExtractState.Loading, is MusicExtractState.Progress -> stateful_layout.showStateful(StatefulLayout2(StatefulLayout2.Size.MEDIUM))
                    is MusicExtractState.Success -> {
                        stateful_layout.showContent()
                        val intent = Intent()
                        intent.putExtra(EXTRA_EXTRACTED_MUSIC, viewState.data() as AudioFileInfo)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    is MusicExtractState.Error -> {
                        stateful_layout.showContent()
                        ToastUtils.showMessage(viewState.error().message)
                    }
                }
            }
            .subscribe()
    }

    /**
     * A RESULT_OK from preview starts extraction of the previewed video, whatever the checkbox
     * selection is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == Activity.RESULT_OK) {
            val video = adapter.items.get(selectedPreViewPosition) as LocalVideoInfo
            viewModel.input().extractMusic(video)
        }
    }

    /**
     * When every permission is granted the list loads; when denied and the system will no longer
     * show a rationale for either permission, as happens once the user declines further prompts,
     * the app's permission settings page opens instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_GET_PERMISSIONS == requestCode) {
            if (PermissionPageManager.allGranted(grantResults)) {
                requestPermissions(true)
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionPageManager.jumpPermissionPage(ContextProxy(this))
                }
            }
        }
    }

    companion object {
        /**
         * These codes tell the permission callback and the preview result apart in the two result
         * handlers.
         */
        private const val REQUEST_CODE_GET_PERMISSIONS = 1009
        private const val REQUEST_CODE_PREVIEW = 1011
        private const val EXTRA_EXTRACTED_MUSIC = "extracted_music"

        @JvmStatic
        fun open(context: ContextProxy, requestCode: Int) {
            val intent = Intent(context.getContext(), ExtractMusicActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null for any result other than RESULT_OK or when no intent came back, e.g. when
         * the user closed the screen.
         */
        fun getExtractedMusic(resultCode: Int, data: Intent?): AudioFileInfo? {
            return if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra(EXTRA_EXTRACTED_MUSIC)
            } else {
                null
            }
        }
    }
}
