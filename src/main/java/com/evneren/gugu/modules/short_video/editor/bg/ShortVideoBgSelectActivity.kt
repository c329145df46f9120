/*
 * Runs a full-screen background picker and returns the chosen background to the caller through
 * setResult. Its view model is built by BgViewModelFactoryProvider, whose loader asks
 * VideoEditorApi for the background menu on the io scheduler. A pick arrives through the
 * BgSelectListener callbacks and is handed to the view model while a loading dialog shows. The
 * downloadResult stream then either shows a failure toast or returns RESULT_OK and closes.
 */
package com.evneren.gugu.modules.short_video.editor.bg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import api.VideoEditorApi
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.EditorMenuClassifyResult
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfoAtom
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.api.ApiProvider
import io.reactivex.schedulers.Schedulers
import app.permission.ContextProxy
import io.reactivex.Observable
import videoeditor.BgSelectViewModel

class ShortVideoBgSelectActivity : AppBaseActivity(), BgSelectFragment.BgSelectListener {

    companion object {
        /**
         * Passed as the first argument of getMenuClassify; the other two arguments are always 0.
         */
        private const val CLOUD_CATEGORY_SCENE = 10
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_DARK_THEME = "darkTheme"

        /**
         * darkTheme defaults to true, matching the default that darkTheme uses when it reads the
         * extra.
         */
        fun start(
            contextProxy: ContextProxy,
            requestCode: Int,
            title: Int = 0,
            darkTheme: Boolean = true
        ) {
            // Opens with a slide-up from the bottom, set after the start so that it applies to
            // this launch. finish() plays the matching window_bottom_out.
            val intent = Intent(contextProxy.getContext(), ShortVideoBgSelectActivity::class.java)
            intent.putExtra(EXTRA_DARK_THEME, darkTheme)
            intent.putExtra(EXTRA_TITLE, title)
            contextProxy.startActivityForResult(intent, requestCode)
            contextProxy.overridePendingTransition(R.anim.window_bottom_in, R.anim.no_anim)
        }

        /**
         * Used as the factory producer for viewModels; each invoke wraps ClassifyMenuLoader in a
         * new BgSelectViewModel.Factory, and every loader call builds a new request Observable.
         */
        private object BgViewModelFactoryProvider : () -> ViewModelProvider.Factory {
            override fun invoke(): ViewModelProvider.Factory {
                return BgSelectViewModel.Factory(ClassifyMenuLoader)
            }

            private object ClassifyMenuLoader : () -> Observable<EditorMenuClassifyResult> {
                override fun invoke(): Observable<EditorMenuClassifyResult> {
                    return ApiProvider.getApi(VideoEditorApi::class.java)
                        .getMenuClassify(CLOUD_CATEGORY_SCENE, 0, 0)
                        .subscribeOn(Schedulers.io())
                }
            }
        }
    }

    private val viewModel: BgSelectViewModel by viewModels(BgViewModelFactoryProvider)
    /**
     * Read lazily from the launching intent; an intent without the extra counts as dark.
     */
    private val darkTheme by lazy { intent.getBooleanExtra(EXTRA_DARK_THEME, true) }
    /**
     * Every exit, whether a close or a successful result, goes through here and so plays the same
     * slide-out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.window_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_select_bg_activity)

        StatusBarHelper.applyStatusBarStyle(this, true, !darkTheme)

        // Subscribed in onCreate, before onBgAtomSelected can hand the view model a selection, and
        // bound to the lifecycle so it stops with the activity.
        viewModel.output()
            .downloadResult()
            .compose(bindToLifecycle())
            .subscribe { (info, path) ->
                dismissLoadingDialog()
                // An empty path counts as a failed download; the activity stays open so another
                // background can be tried, and the dialog is dismissed in both branches.
                if (path.isEmpty()) {
                    ToastUtils.show(R.string.short_video_editor_video_filter_download_fail)
                } else {
                    // The caller gets the atom info under Intent.EXTRA_RETURN_RESULT with the
                    // requestCode it gave to start.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(Intent.EXTRA_RETURN_RESULT, info)
                    })
                    finish()
                }
            }
    }

    override fun onBgAtomSelected(atom: EditorResourceInfoAtom, isLocal: Boolean) {
        // The dialog stays up until downloadResult emits for this selection.
        showLoadingDialog()
        viewModel.input().selectAtom(atom, isLocal)
    }

    override fun onCloseBgSelector() {
        finish()
    }
}
