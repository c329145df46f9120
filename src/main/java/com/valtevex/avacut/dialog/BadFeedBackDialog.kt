/*
 * Shows a bottom-sliding screen with five selectable complaint reasons and a free-text box, and
 * sends the chosen ids and the text through FeedbackApi. onCreate inflates the binding before
 * initView wires the listeners, because initView does nothing while binding is null. The submit
 * handler reads the `_select` flags that OptionAdapter toggles on the bound FeedBackOption items.
 * The request runs on the io scheduler, is observed on the main thread and is tied to the activity
 * lifecycle. On success the screen closes; on error it shows a toast and stays open.
 */
package com.valtevex.avacut.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.valtevex.avacut.common.R
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.binding.BadFeedBackDialogBinding
import app.recyclerview.decor.GridSpacingDecoration
import api.misc.FeedbackApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import app.permission.ContextProxy
import dimen.DimenUtils

class BadFeedBackDialog : AppBaseActivity() {

    companion object {

        /**
         * The start call is skipped when the proxy returns a null context, and the slide-in
         * animation is applied only when that context is an Activity.
         */
        fun launch(contextProxy: ContextProxy) {
            val intent = Intent(contextProxy.getContext(), BadFeedBackDialog::class.java)
            contextProxy.getContext()?.startActivity(intent)
            (contextProxy.getContext() as? Activity)?.overridePendingTransition(R.anim.window_bottom_in, 0)
        }
    }

    /**
     * Stays null until onCreate inflates it, so initView must run after inflation.
     */
    private var binding: BadFeedBackDialogBinding? = null
    private val api: FeedbackApi = ApiProvider.getApi(FeedbackApi::class.java)
    /**
     * Created on first use inside initView and registers one delegate, so every row uses the
     * option layout.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter.create(this).apply {
            register(OptionAdapter())
        }
    }

    private fun initView() {
        binding?.apply {
            close.setOnClickListener {
                finish()
                overridePendingTransition(0, R.anim.window_bottom_out)
            }
            // Tapping the root area dismisses the screen the same way the close button does.
            root.setOnClickListener {
                finish()
                overridePendingTransition(0, R.anim.window_bottom_out)
            }
            content.adapter = adapter
            // Adds 20 dp of spacing between rows, converted to pixels.
            content.addItemDecoration(GridSpacingDecoration(false, 0, DimenUtils.dpToPx(20)))
            // Ids "1" to "5" pair with option strings 0 to 4; the submit handler reads selection
            // from these objects, so it relies on the adapter binding the same instances.
            val data = arrayListOf(
                FeedBackOption("1", DisplayUtils.getStringById(R.string.bad_feed_back_option_0)),
                FeedBackOption("2", DisplayUtils.getStringById(R.string.bad_feed_back_option_1)),
                FeedBackOption("3", DisplayUtils.getStringById(R.string.bad_feed_back_option_2)),
                FeedBackOption("4", DisplayUtils.getStringById(R.string.bad_feed_back_option_3)),
                FeedBackOption("5", DisplayUtils.getStringById(R.string.bad_feed_back_option_4)),
            )
            // The full refresh follows so the list redraws with the five new items.
            adapter.getContents().replaceAll(data)
            adapter.notifyDataSetChanged()
            submit.setOnClickListener {
                // Serves only as an "anything selected" check; the ids sent come from the filter
                // below.
                val content = data.firstOrNull { it._select }
                val option = input.text?.toString()
                // Submitting requires either a selected option or some typed text
                if (content != null || !option.isNullOrEmpty()) {
                    showLoadingDialog()
                    // In list order, selecting options 1 and 3 gives "1,3"; with only typed text,
                    // the ids string is empty.
                    val selectedIds = data.asSequence().filter {
                        it._select
                    }.joinToString(separator = ",") {
                        DisplayUtils.nullToEmpty(it.id)
                    }
                    // The typed text is sent unchanged, so it may be empty when only options were
                    // chosen.
                    api.submitFeedback(selectedIds, option)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .doOnNext {
                            // Runs only when the request emits a result; the loader is hidden and
                            // the screen slides out.
                            dismissLoadingDialog()
                            finish()
                            overridePendingTransition(0, R.anim.window_bottom_out)
                        }
                        .doOnError {
                            // The loader is hidden and the error text is toasted, leaving the
                            // screen open with the selections kept.
                            dismissLoadingDialog()
                            ToastUtils.showText(ThrowableUtils.getErrorDescription(it))
                            LogUtils.e(it)
                        }
                        .subscribe()
                } else {
                    // Shown when no option is selected and the text box is empty.
                    ToastUtils.show(R.string.bad_feed_back_empty)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BadFeedBackDialogBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initView()
    }

    /**
     * Keeps selection on the model item rather than the view, so recycled rows show the correct
     * state.
     */
    class OptionAdapter : ItemViewDelegate<FeedBackOption>() {

        override fun bind(helper: ViewHelper, item: FeedBackOption, position: Int) {
            val textView = helper.getView(R.id.tv_content) as TextView
            textView.text = item.content
            // Restores the state from the item on every bind, because a recycled view may carry
            // another row's selection.
            textView.isSelected = item._select
            textView.setOnClickListener {
                // Flips the view's selected state and copies it to the item, where submit reads
                // it.
                textView.isSelected = !textView.isSelected
                item._select = textView.isSelected
            }
        }

        /**
         * The layout id doubles as the view type.
         */
        override fun getItemViewType(item: FeedBackOption): Int {
            return R.layout.item_feed_back_option
        }
    }
}
