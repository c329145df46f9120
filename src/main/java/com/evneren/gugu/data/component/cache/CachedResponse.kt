/*
 * Wraps an OkHttp Response so its body can be read as a UTF-8 string without consuming it, and
 * judges whether that body looks like a successful API result. The body is read on first access
 * and stored in bodyValue. isBodySuccess reuses that string to parse the JSON.
 */
package com.evneren.gugu.data.component.cache

import android.text.TextUtils
import com.google.gson.JsonObject
import com.evneren.gugu.data.remote.model.QiniuResponseWrapper
import com.evneren.lib.core.security.SecurityCharsets
import com.evneren.lib.data.response.ResponseWrapper
import java.io.IOException
import json.util.JsonUtils
import okhttp3.Response

internal class CachedResponse(val response: Response) {

    var bodyValue: String? = null

    //使用Okio读取数据，对API层的数据进行缓存
    val body: String?
        get() {
            // The body is read again while bodyValue is null or empty, and only for 2xx responses.
            // An IOException leaves bodyValue null.
            if (TextUtils.isEmpty(bodyValue) && response.isSuccessful) {
                //缓存数据
                val body = response.body
                //只缓存非空的
                if (body != null && body.contentLength() != 0L) {
                    try {
                        // Okio读取数据
                        val source = body.source()
                        source.request(java.lang.Long.MAX_VALUE)
                        val buffer = source.buffer()
                        val charset = SecurityCharsets.UTF_8
                        // request(MAX_VALUE) buffers the whole body in memory. Reading a clone
                        // leaves that buffer intact, so the body can still be consumed downstream.
                        val clone = buffer.clone()
                        bodyValue = String(clone.readByteArray(), charset)
                    } catch (ignore: IOException) {
                    }

                }
            }
            return bodyValue
        }


    fun isSuccessful(): Boolean {
        return response.isSuccessful
    }

    /**
     * 判断是否是正常的数据情况，这边内置了一套非法数据的检测逻辑。
     *
     * @return true，表示是正常的
     */
    fun isBodySuccess(): Boolean {
        return response.isSuccessful && isSuccessJson(body)
    }

    companion object {

        /**
         * A status field is judged by ResponseWrapper and a code field by QiniuResponseWrapper.
         * Any other non-empty object counts as success, while empty or unparsable text counts as
         * failure.
         */
        private fun isSuccessJson(json: String?): Boolean {
            if (TextUtils.isEmpty(json)) {
                return false
            }
            try {
                val baseJson = JsonUtils.fromJson(json!!, JsonObject::class.java)
                if (baseJson.has("status")) {
                    val responseWrapper = JsonUtils.fromJsonElement(baseJson, ResponseWrapper::class.java)
                    return responseWrapper.isSuccess
                } else if (baseJson.has("code")) { //嗯，七牛的这个个比较特别
                    val responseWrapper = JsonUtils.fromJsonElement(baseJson, QiniuResponseWrapper::class.java)
                    return responseWrapper.isSuccess
                } else if (!baseJson.isJsonNull && baseJson.size() > 0) {
                    return true
                }
            } catch (ignored: Throwable) {
            }

            return false
        }
    }


}
