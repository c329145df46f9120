/*
 * Collects a random-event contribution in one of two modes: video mode (a picked video plus before
 * and after text blocks) or text mode (free text), with a title required in both. initView wires
 * the mode tabs, the video picker and the text watchers, and every input change ends in
 * checkSubmitButton, which recomputes the submit button's selected state from the binding and
 * addVideoInfo. Submitting calls viewModel.search, and subscribeViewModel turns its status stream
 * into a loading dialog, closing the screen or an error toast. A picked video comes back through
 * onActivityResult.
 */
package com.valtevex.avakuma.walk.random_event

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.navigation.Navigator
import app.permission.ContextProxy
import app.ui.binding.RandomEventContributeBinding
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import com.valtevex.avakuma.walk.R
import com.jakewharton.rxbinding2.widget.RxTextView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import dimen.DimenUtils

class RandomEventContributeActivity : AppBaseActivity() {
    companion object {
        fun start(contextProxy: ContextProxy) {
            contextProxy.startActivity(Intent(contextProxy.context, RandomEventContributeActivity::class.java))
        }
    }

    /**
     * Nullable until onCreate inflates it, and every view access goes through ?., so any call made
     * before inflation silently does nothing.
     */
    private var binding: RandomEventContributeBinding? = null
    private val viewModel: RandomEventSearchViewModel by viewModels()

    /**
     * The currently chosen video; null means none. Set and cleared only through selectVideo so the
     * views stay in step with it.
     */
    private var addVideoInfo: PublishVideoInfo? = null

    /**
     * The submit button's isSelected flag serves as the "ready" marker: true if the title is
     * non-empty and either video mode has a video or text mode has non-empty content. The before
     * and after blocks are not checked. Example: video mode, title "a", no video gives false.
     */
    private fun checkSubmitButton() {
        val hasTitle = binding?.etTitle?.text.isNullOrEmpty().not()
        val hasVideo =
                (binding?.tvTypeVideo?.isSelected == true) && hasTitle && addVideoInfo != null
        val hasContent =
                (binding?.tvTypeText?.isSelected == true) && hasTitle && binding?.etContent?.text.isNullOrEmpty()
                        .not()
        binding?.tvSubmit?.isSelected = hasVideo || hasContent
    }

    private fun initView() {
        // Starts in text mode. selectType also hides the video area and runs the first readiness
        // check.
        selectType(false)
        binding?.tvContributions?.setOnClickListener {
            RandomEventListActivity.start(getContextProxy())
        }
        binding?.tvContributions?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        binding?.tvTypeVideo?.setOnClickListener {
            // Re-clicking the active tab is ignored, so the mode is not reset.
            if (it.isSelected) return@setOnClickListener
            selectType(true)
        }
        binding?.tvTypeText?.setOnClickListener {
            if (it.isSelected) return@setOnClickListener
            selectType(false)
        }
        binding?.ivSelectMovie?.setOnClickListener {
            Navigator.get().openGuide(getContextProxy())
        }
        binding?.ivPlay?.setOnClickListener {
            // With no video chosen, tapping play does nothing. The clicked view is passed along as
            // the last argument.
            addVideoInfo?.videoId?.let { id ->
                Navigator.get().openVideoReader(
                        getContextProxy(),
                        id,
                        it
                )
            }
        }
        binding?.ivClose?.setOnClickListener {
            // Clearing the video shows the picker again and re-runs the readiness check.
            selectVideo(null)
        }
        binding?.etTitle?.let {
            // Readiness is recomputed only after typing pauses for 100 ms. debounce emits off the
            // main thread, so observeOn is needed before touching views. The subscription ends on
            // DESTROY.
            RxTextView.textChanges(it)
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { checkSubmitButton() }
                    .subscribe()
        }
        binding?.etContent?.let {
            RxTextView.textChanges(it)
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { checkSubmitButton() }
                    .subscribe()
        }
        binding?.contentBefore?.onExpandClickListener = {
            // nothing to adjust when the upper content expands
        }
        // Only expanding the lower block changes the upper block's bottom extra.
        binding?.contentAfter?.onExpandClickListener = {
            updateBottomExtra()
        }
        binding?.tvSubmit?.setOnClickListener {
            BiTracker.trackEventWithParams("CLICK", "tale_edit", "TYPE" to "submit_tale")
            // When ready, all fields are sent, including those of the hidden mode, and the last
            // argument tells the view model which mode is active. Otherwise one toast names the
            // first missing item, checked in this order: title, video, content.
            if (binding?.tvSubmit?.isSelected == true) {
                viewModel.search(
                        binding?.etTitle?.text?.toString(),
                        addVideoInfo?.videoId,
                        binding?.etContent?.text?.toString(),
                        binding?.contentBefore?.getContentText(),
                        binding?.contentAfter?.getContentText(),
                        binding?.tvTypeVideo?.isSelected == true
                )
            } else {
                if (binding?.etTitle?.text.isNullOrEmpty()) {
                    ToastUtils.showToast(R.string.contribute_random_event_no_title)
                    return@setOnClickListener
                }
                if (binding?.tvTypeVideo?.isSelected == true && addVideoInfo == null) {
                    ToastUtils.showToast(R.string.contribute_random_event_no_video)
                    return@setOnClickListener
                }
                if (binding?.tvTypeText?.isSelected == true && binding?.etContent?.text.isNullOrEmpty()) {
                    ToastUtils.showToast(R.string.contribute_random_event_no_content)
                    return@setOnClickListener
                }
            }
        }
    }

    /**
     * Keeps the two tabs mutually exclusive. The movie area and the before and after blocks show
     * only in video mode, and the text area only in text mode.
     */
    private fun selectType(isVideo: Boolean) {
        binding?.tvTypeVideo?.isSelected = isVideo
        binding?.tvTypeText?.isSelected = !isVideo
        binding?.clMovie?.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding?.contentBefore?.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding?.contentAfter?.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding?.clTextContent?.visibility = if (isVideo) View.GONE else View.VISIBLE
        checkSubmitButton()
    }

    private fun selectVideo(videoInfo: PublishVideoInfo?) {
        addVideoInfo = videoInfo
        val hasVideo = videoInfo != null
        binding?.ivMovie?.visibility = if (hasVideo) View.VISIBLE else View.GONE
        binding?.ivPlay?.visibility = if (hasVideo) View.VISIBLE else View.GONE
        binding?.ivClose?.visibility = if (hasVideo) View.VISIBLE else View.GONE
        binding?.ivSelectMovie?.visibility = if (hasVideo) View.GONE else View.VISIBLE
        if (hasVideo) {
            // The cover is loaded through the cached path of its URL.
            binding?.ivMovie?.setImageURI(ImageUrlProvider.DEFAULT.getCachePath(videoInfo?.cover))
        }
        checkSubmitButton()
    }

    private fun subscribeViewModel() {
        viewModel.statusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    // Idle is handled like Loading, so the dialog shows in either state.
                    if (it is PageRequestStatus.Idle || it is PageRequestStatus.Loading) {
                        showLoadingDialog()
                    } else if (it is PageRequestStatus.Success) {
                        dismissLoadingDialog()
                        // On success the screen closes and the success toast follows. On failure
                        // the screen stays open so the user can retry.
                        finish()
                        ToastUtils.showToast(R.string.contribute_random_event_success)
                    } else if (it is PageRequestStatus.Failure) {
                        dismissLoadingDialog()
                        ToastUtils.showToast(ThrowableUtils.getErrorDescription(it.error))
                    }
                }
                .subscribe()
    }

    private fun updateBottomExtra() {
        // post waits until after layout, so height reflects the expanded block. The 100 dp
        // fallback applies only when the binding or the view is null. Example: height 300 px gives
        // dpToPx(40) + 300 + dpToPx(108).
        binding?.contentAfter?.post {
            val top = DimenUtils.dpToPx(40) +
                    (binding?.contentAfter?.height ?: DimenUtils.dpToPx(100)) +
                    DimenUtils.dpToPx(108)
            binding?.contentBefore?.setBottomExtra(top)
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "tale_edit")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 6001 with RESULT_OK counts. A missing "select_work" extra leaves the
        // current video unchanged.
        if (requestCode == 6001 && resultCode == Activity.RESULT_OK) {
            val selectWork = data?.getParcelableExtra<PublishVideoInfo>("select_work")
            selectWork?.let(::selectVideo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView and subscribeViewModel run, because both reach
        // views only through it.
        binding = RandomEventContributeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        initView()
        subscribeViewModel()
    }
}
