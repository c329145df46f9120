/*
 * Adds device and auth headers to every request that RequestSigner can sign: a timestamp and
 * signature, the session token, app version, device id, app type and an optional channel. Requests
 * with no signature go on unchanged.
 */
package com.valtevex.avacut.init.network

import app.util.AppInfo
import app.util.DeviceInfo2
import com.valtevex.avacut.common.network.RequestSigner
import com.valtevex.avacut.common.network.RuntimeRetained
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class DeviceHeaderInterceptor(
    private val channel: String,
    // 动态提供token
    private val tokenProvider: () -> String?,
) : Interceptor {
    fun appVersion(): String {
        // For example, version name 3.2.0 gives "android_3.2.0".
        return "android_${AppInfo.getVersionName()}"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val pair = RequestSigner.buildSignature(req)
            ?: return chain.proceed(req)

        val timestamp = pair.first
        val sign = pair.second

        val apiMethod = req.tag(Invocation::class.java)?.method()
        // Retrofit tags its requests with an Invocation. Methods annotated with RuntimeRetained
        // skip the token provider, while untagged requests still ask it for a token.
        val disableToken = apiMethod?.annotations?.any { it is RuntimeRetained } ?: false
        val token = if (!disableToken) {
            tokenProvider()
        } else null

        val builder = chain.request().newBuilder()
            .header(
                "device-timestamp",
                timestamp.toString()
            )
            .header("device-sign", sign)
            .addHeader("mauthorization", token ?: "")
            .header("versioncode", appVersion())
            .header("deviceid", DeviceInfo2.getLocalDeviceId())
            .header("apptype", "avakuma")
        // NetworkModule passes an empty channel, so no channel header is sent.
        if (this.channel.isNotEmpty()) {
            builder.header("channel", this.channel)
        }
        return chain.proceed(
            builder.build()
        )
    }

    companion object {}
}
