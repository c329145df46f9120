/*
 * In debuggable builds only, a request whose encoded path contains an ignored fragment skips the
 * base interceptor's handling. All other requests, and every request in release builds, go through
 * the base class.
 */
package com.valtevex.avacut.init.network

import app.util.AppContext
import com.evneren.lib.data.retrofit.RetrofitBaseInterceptor
import okhttp3.Interceptor
import okhttp3.Response

class CheckPathInterceptor(
    enableCache: Boolean,
    logEnabled: Boolean,
) : RetrofitBaseInterceptor(
    enableCache, logEnabled
) {

    val ignoredPaths = setOf(
        "/check"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        if (AppContext.isDebuggable()) {
            val request = chain.request()
            val requestPath = request.url.encodedPath
            // This is a substring match, so "/api/check/status" also counts.
            val ignored = ignoredPaths.find { requestPath.contains(it) }
            if (ignored != null) {
                // matching paths bypass the base interceptor
                return chain.proceed(request)
            }
        }

        return super.intercept(chain)
    }
}
