/*
 * Configures a WebView for a hybrid page and connects it both ways to a JsViewModel. Construction
 * runs the two init blocks in order: settings and the JavaScript interface first, then viewport,
 * cache and the WebViewClient and WebChromeClient. Those clients log page events and push load
 * status, errors and progress into the view model. bindEvents must be called separately. It
 * subscribes to the view model's action streams for the provider's lifecycle and runs each action
 * on the main thread, sending JavaScript calls back into the page through runJavascript.
 */
package com.evneren.lib.app.component.js

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.permission.ContextProxy

/**
 * jsInterfaceName defaults to nativeSdk, the name the page sees on window. Because jsInterface
 * follows it, callers who rely on the default must pass jsInterface by name.
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
class JsSdk(
        private val contextProxy: ContextProxy,
        private val loadingAndLifecycleProvider: LoadingLifecycleProvider<*>,
        private val webView: WebView,
        private val jsViewModel: JsViewModel,
        private val jsInterfaceName: String = "nativeSdk",
        private val jsInterface: JsInterface
) {

    init {
        webView.settings.javaScriptEnabled = true
        // File access is allowed below, but these two settings keep script in file-URL pages from
        // reading other files or cross-origin content.
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Added during construction because injected objects only appear in JavaScript from the
        // next page load on.
        webView.addJavascriptInterface(jsInterface, jsInterfaceName)
    }

    fun bindEvents() {
        // Both subscriptions end with the provider's lifecycle through bindToLifecycle and deliver
        // on the main thread, where WebView calls must run. Any error is logged and, as with any
        // Rx stream, ends that subscription, so later events are not handled.
        jsViewModel.callAndroidFuncEvents
                .compose(loadingAndLifecycleProvider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    event.execute(contextProxy, loadingAndLifecycleProvider)
                }, { e ->
                    LogUtils.e(e)
                })
        jsViewModel.callJsFuncEvents
                .compose(loadingAndLifecycleProvider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    event.call(contextProxy, loadingAndLifecycleProvider) { function ->
                        runJavascript(function)
                    }
                }, { e ->
                    LogUtils.e(e)
                })
    }

    init {
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // Uses a cached copy whenever one exists, even if it has expired, and goes to the network
        // only when there is none.
        webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                LogUtils.d("load resource: $url")
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LogUtils.d("load web page finished:$url")
                jsViewModel.emitPageFinished(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.d("start load page: $url")
                jsViewModel.emitPageStarted(url)
            }

            // The WebResourceError overload exists from API 23, hence the target annotation; the
            // view model decides which errors become a status.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                LogUtils.e("error code = " + error.description)
                jsViewModel.emitLoadError(request, error)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP errors are only logged and never reach the view model status.
                LogUtils.e("received http error:" + request + " - " + errorResponse)
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                LogUtils.d("render process gone: $detail")
                return super.onRenderProcessGone(view, detail)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // A null message falls through to DEBUG and is logged as the text null.
                val priority = when (consoleMessage?.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> Log.DEBUG
                    ConsoleMessage.MessageLevel.ERROR -> Log.ERROR
                    ConsoleMessage.MessageLevel.TIP -> Log.INFO
                    ConsoleMessage.MessageLevel.WARNING -> Log.WARN
                    else -> Log.DEBUG
                }
                LogUtils.println(priority, "WebViewConsole", "${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtils.d("onJsAlert:$url:$message:$result")
                return super.onJsAlert(view, url, message, result)
            }

            override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtils.d("onJsBeforeUnload:$url:$message:$result")
                return super.onJsBeforeUnload(view, url, message, result)
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtils.d("onJsConfirm:$url:$message:$result")
                return super.onJsConfirm(view, url, message, result)
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                LogUtils.d("onJsPrompt:$url:$message:$defaultValue:$result")
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onJsTimeout(): Boolean {
                LogUtils.d("onJsTimeout")
                return super.onJsTimeout()
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress runs from 0 to 100 and is pushed as it is; no other progress handling
                // is done here.
                jsViewModel.emitProgress(newProgress)
            }
        }
    }

    private fun runJavascript(script: String) {
        LogUtils.d(script)
        // The javascript: URL evaluates the script in the current page instead of navigating.
        webView.loadUrl("javascript:$script")
    }
}
