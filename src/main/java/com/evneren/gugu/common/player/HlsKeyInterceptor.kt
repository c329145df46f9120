package com.evneren.gugu.common.player

import android.net.Uri
import com.evneren.lib.core.common.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.nio.charset.Charset

class HlsKeyInterceptor: Interceptor {
    companion object {
        /**
         * Paths of keyed playlists whose last response had no #EXT-X-ENDLIST, i.e. playlists that
         * may still grow. Shared by every interceptor instance.
         */
        private val activePlaylists = hashSetOf<String>()
    }

    /**
     * Puts the key into the playlist's key lines. Only the first matching rule is applied. Returns
     * "" when there is no body or the rewrite throws.
     */
    private fun rewriteHlsKeys(key: String, bytes: ByteArray?): String {
        if(bytes == null) {
            return ""
        }
        return runCatching {
            var text = String(bytes, Charset.defaultCharset())
            LogUtils.d("PlayerInterceptor", text)
            text = when {
                text.contains("AVACUT_HLS_KEY") -> text.replace("AVACUT_HLS_KEY", "data:application/octet-stream;base64,${key}", ignoreCase = true)
                text.contains("#EXT-X-KEY:METHOD=QINIU-PROTECTION-10") -> text.replace("#EXT-X-KEY:METHOD=QINIU-PROTECTION-10", "#EXT-X-KEY:METHOD=AES-128,URI=\"data:text/plain;charset=utf-8,${key}\"", ignoreCase = true)
                text.contains("#EXT-X-KEY:METHOD=AES-128") -> text.replace("#EXT-X-KEY:METHOD=AES-128", "#EXT-X-KEY:METHOD=AES-128,URI=\"data:text/plain;charset=utf-8,${key}\"", ignoreCase = true)
                else -> text
            }
            LogUtils.d("PlayerInterceptor", text)
            text
        }.onFailure {
            LogUtils.e(it)
        }.getOrDefault("")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val url = req.url
        // PlayerCache adds this parameter for keyed HLS. It is stripped before the request goes
        // upstream.
        val hlsKey = url.queryParameter("video_hls_key")
        val playlistPath = url.toUri().path.orEmpty()
        val isPlaylistRequest = url.toUri().path?.endsWith(".m3u8") == true
        val response = if(isPlaylistRequest && !hlsKey.isNullOrEmpty()) {
            val request = Uri.parse(url.toString()).run {
                val newUri = buildUpon().clearQuery()
                queryParameterNames.forEach { paramName ->
                    if (paramName != "video_hls_key") {
                        newUri.appendQueryParameter(paramName, getQueryParameter(paramName))
                    }
                }
                // Gives each reload of an unfinished playlist a distinct URL.
                if(activePlaylists.contains(playlistPath)) {
                    newUri.appendQueryParameter("_ts", System.currentTimeMillis().toString())
                }
                req.newBuilder()
                    .url(newUri.toString())
                    .build()
            }
            chain.proceed(request)
        } else {
            chain.proceed(chain.request())
        }
        val body = response.body
        // Only keyed playlists are rewritten. bytes() consumes the original body, so a new body
        // must replace it.
        return if(isPlaylistRequest && !hlsKey.isNullOrEmpty()) {
            val m3u8Text = rewriteHlsKeys(hlsKey, body?.bytes())
            // An end marker means the playlist is complete, so later loads of it get no timestamp.
            if(m3u8Text.contains("#EXT-X-ENDLIST")) {
                activePlaylists.remove(playlistPath)
            } else {
                activePlaylists.add(playlistPath)
            }
            response.newBuilder()
                .body(m3u8Text.toResponseBody(body?.contentType()))
                .build()
        } else {
            response
        }
    }
}
