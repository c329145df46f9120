package com.evneren.lib.data.retrofit

import com.evneren.lib.core.common.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Debug interceptor of the Retrofit client: logs each call and its answer when [logEnabled]; with [enableCache] a
 * call that fails to reach the server is answered with the last body received for the same URL.
 */
open class RetrofitBaseInterceptor(
    private val enableCache: Boolean,
    private val logEnabled: Boolean,
) : Interceptor {
    private val lastBodies = HashMap<String, Pair<okhttp3.MediaType?, ByteArray>>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        if (logEnabled) LogUtils.d("--> ${request.method} $url")
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            val cached = if (enableCache) synchronized(lastBodies) { lastBodies[url] } else null
            if (cached == null) throw e
            if (logEnabled) LogUtils.d("<-- cached $url (${e.message})")
            return Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("cached")
                .body(okhttp3.ResponseBody.Companion.run { cached.second.toResponseBody(cached.first) }).build()
        }
        if (logEnabled) LogUtils.d("<-- ${response.code} $url")
        if (enableCache && response.isSuccessful) {
            val body = response.body ?: return response
            val bytes = body.bytes()
            synchronized(lastBodies) { lastBodies[url] = body.contentType() to bytes }
            return response.newBuilder().body(okhttp3.ResponseBody.Companion.run { bytes.toResponseBody(body.contentType()) }).build()
        }
        return response
    }
}
