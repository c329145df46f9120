package com.valtevex.avacut.common.network

import com.evneren.lib.core.common.LogUtils
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs API requests: a timestamp on the server's clock (its offset to the local clock is fetched once at init)
 * and an HMAC-SHA256 of timestamp, method and path under the app's sign key.
 */
object RequestSigner {
    @Volatile
    private var key: String? = null

    @Volatile
    private var offsetSeconds = 0L

    @JvmStatic
    fun init(signKey: String, serverTime: () -> Observable<Long>) {
        key = signKey
        serverTime().subscribeOn(Schedulers.io()).subscribe({ time ->
            val seconds = if (time > 100_000_000_000L) time / 1000 else time
            offsetSeconds = seconds - System.currentTimeMillis() / 1000
        }, { LogUtils.e(it) })
    }

    /** The timestamp and signature for [request], or null before init. */
    @JvmStatic
    fun buildSignature(request: Request): Pair<Long, String>? {
        val signKey = key ?: return null
        val timestamp = System.currentTimeMillis() / 1000 + offsetSeconds
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(signKey.toByteArray(), "HmacSHA256"))
        val digest = mac.doFinal("$timestamp\n${request.method}\n${request.url.encodedPath}".toByteArray())
        return timestamp to digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * The JSON that a string data field carries, or null when the string is not JSON (then the data stays as it
     * was).
     */
    @JvmStatic
    fun signData(data: String): String? {
        return try {
            val element = JsonParser.parseString(data)
            if (element.isJsonObject || element.isJsonArray) data else null
        } catch (e: Exception) {
            null
        }
    }
}
