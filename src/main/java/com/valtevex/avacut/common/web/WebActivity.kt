/*
 * Hosts a WebView page loaded from the URL in the intent extra and connects it to the JavaScript
 * bridge through JsSdk and a shared JsViewModel. Page status events switch the stateful container
 * between a loading view, the content, and a retry view. The retry view appears only when the
 * failed URL is the one currently shown. The purchase helper is created lazily, shared with the
 * bridge, and disposed with the activity. Back presses step through the WebView history before
 * leaving.
 */
package com.valtevex.avacut.common.web

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.binding.WebActivityBinding
import app.permission.ContextProxy
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.js.JsSdk
import com.evneren.lib.app.component.js.JsViewModel
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.FailureStateView
import stateful.StatefulLayout2

class WebActivity : AppBaseActivity() {
    companion object {
        /**
         * Stores the page URL under extra_url, which the url property reads back.
         */
        fun start(contextProxy: ContextProxy, url: String) {
            val intent = Intent(contextProxy.getContext(), WebActivity::class.java)
                .apply {
                    putExtra("extra_url", url)
                }
            contextProxy.startActivity(intent)
        }
    }

    private var binding: WebActivityBinding? = null
    private var jsSdk: JsSdk? = null
    private val jsViewModel by viewModels<JsViewModel>()
    /**
     * Passes the activity itself as the DialogManager that shows the purchase loading dialogs.
     */
    private val jsBuyFeature by lazy { BuyFeature(jsViewModel, this) }
    /**
     * Read from the intent on every access; a null or empty value means no page is loaded.
     */
    private val url get() = intent.getStringExtra("extra_url")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding
        val contextProxy = contextProxy
        jsSdk = JsSdk(
            contextProxy,
            this,
            binding.wvContent,
            jsViewModel,
            jsInterface = WebJsBridge(jsViewModel, jsBuyFeature)
        ).apply {
            bindEvents()
        }

        val url = url
        val loadingStateful = StatefulLayout2()
        // Without a URL, the WebView stays blank and no loading view is shown.
        if (!url.isNullOrEmpty()) {
            binding.wvContent.loadUrl(url)
            binding.statefulView.showStateful(loadingStateful)
        }
        jsViewModel.statusEvents
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Success -> {
                        binding.statefulView.showStateful(loadingStateful)
                    }
                    is PageRequestStatus.Failure -> {
                        val errUrl = it.key
                        LogUtils.e("url=${binding.wvContent.url}, err url=${errUrl}")
                        // Failures reported for any other URL are only logged, and the current
                        // view stays as it is.
                        if (errUrl == binding.wvContent.url) {
                            binding.statefulView.showStateful(FailureStateView {
                                binding.wvContent.reload()
                            })
                        }
                    }
                    is PageRequestStatus.Loading -> {
                        // Loading is the point where the content is revealed in place of the
                        // loading view.
                        binding.statefulView.showContent()
                    }
                }
            }
            .subscribe()
        jsViewModel.progressEvents
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { progress ->
                LogUtils.d("progress=${progress}")
            }
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the billing status subscription; the page status streams are bound to the lifecycle
        // instead.
        jsBuyFeature.dispose()
    }

    override fun safeOnBackPressed(force: Boolean) {
        val binding = binding
        if (binding != null) {
            // Goes back within the page history first; only when no history is left does the
            // activity handle back normally.
            if (binding.wvContent.canGoBack()) {
                binding.wvContent.goBack()
                return
            }
        }
        super.safeOnBackPressed(force)
    }
}
