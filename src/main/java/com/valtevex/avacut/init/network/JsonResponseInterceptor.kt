/*
 * Rewrites JSON responses whose status is "ok" and whose data field is a non-empty string: that
 * string goes through RequestSigner.signData, and the result, parsed as JSON, replaces data.
 * Reading the body consumes it, so every JSON response is rebuilt with a new body, even when
 * nothing changes. Non-JSON responses pass through untouched.
 */
package com.valtevex.avacut.init.network

import com.valtevex.avacut.common.network.RequestSigner
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evneren.lib.core.common.LogUtils
import json.util.JsonUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 满足以下条件才会解析data签名
 * 1. status为ok
 * 2. data为字符串
 */
class JsonResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body
        val type = body?.contentType()
        val subtype = type?.subtype.orEmpty()
        // Only the subtype is compared, so application/json matches but application/problem+json
        // does not.
        return if (subtype.isNotEmpty() && subtype == "json") {
            val bodyBytes = body?.bytes() ?: return response
            val bodyJson = String(bodyBytes, type?.charset() ?: Charsets.UTF_8)

            // If parsing throws or gives null, the original text is returned in a new body.
            val json = try {
                JsonUtils.fromJson(bodyJson, JsonObject::class.java)
            } catch (e: Exception) {
                null
            } ?: return response.newBuilder()
                .body(ResponseBody.create(MEDIA_TYPE, bodyJson))
                .build()


            val status = json["status"]?.asString

            var okTransfer = false
            if (status == "ok") {
                val data = json["data"]
                val dataStr = if (data != null && data.isJsonPrimitive && data.asJsonPrimitive.isString) {
                    data.asString
                } else ""

                // okTransfer is set even when signData returns empty. In that case the body is
                // re-serialized from the parsed object instead of the original text.
                if (!dataStr.isNullOrEmpty()) {
                    okTransfer = true
                    val newDataStr = RequestSigner.signData(dataStr)
                    if (!newDataStr.isNullOrEmpty()) {
                        json.add("data", JsonUtils.fromJson(newDataStr, JsonElement::class.java))
                    }
                }
            }

            if (okTransfer) {
                response.newBuilder()
                    .body(ResponseBody.create(MEDIA_TYPE, json.toString()))
                    .build()
            } else {
                response.newBuilder()
                    .body(ResponseBody.create(MEDIA_TYPE, bodyJson))
                    .build()
            }
        } else {
            LogUtils.d("is not json: ${chain.request().url}")
            response
        }
    }

    companion object {
        /**
         * Every rebuilt body carries this type, replacing the server's content type and charset.
         */
        private val MEDIA_TYPE = "application/json;charset=utf-8".toMediaTypeOrNull()
    }
}
