/*
 * OkHttp interceptor that wraps each response body in a ProgressResponseBody. Reads of that body
 * then report download percentages to a listener registered in the static map under the request's
 * URL.
 */
package com.evneren.gugu.common.imageloader.glide.okhttp;

import android.text.TextUtils;

import app.clothing.preview.ProgressListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {
    // 以请求 url 为 key 的进度监听
    public final static Map<String, ProgressListener> progressListeners = new HashMap<>();

    /**
     * A listener must be registered under exactly the backtick-free string computed below, or the
     * lookup returns null and no progress is reported. The body is wrapped after proceed returns,
     * so progress covers only the body download.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        // The key is the request's url() string with any backticks removed.
        String key = request.url().toString();
        if(!TextUtils.isEmpty(key)){
            key = key.replaceAll("`", "");
        }
        return originalResponse.newBuilder().body(new ProgressResponseBody(key,
                originalResponse.body())).build();
    }
}
