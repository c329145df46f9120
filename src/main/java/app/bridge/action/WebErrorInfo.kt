package app.bridge.action

import android.webkit.WebResourceError

/**
 * A failed main-frame load, carried as the error of a PageRequestStatus.Failure: the WebView's
 * error code (0 when unknown) and description.
 */
class WebErrorInfo(error: WebResourceError?) : Exception(error?.description?.toString()) {
    val errorCode: Int = error?.errorCode ?: 0
}
