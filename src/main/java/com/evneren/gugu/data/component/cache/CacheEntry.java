/*
 * Pairs the cache record stored under a request's cache key with that request's expiry window, so
 * the entry can judge whether it is fresh and replay its stored JSON as an OkHttp response.
 */
package com.evneren.gugu.data.component.cache;

import android.text.TextUtils;

import com.evneren.lib.data.db.CacheDao;
import com.evneren.lib.data.db.CacheInfo;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class CacheEntry {
    public final CacheInfo info;
    public final long expiryMillis;

    private CacheEntry(CacheInfo info, long expiryMillis) {
        this.info = info;
        this.expiryMillis = expiryMillis;
    }
    /** Is this entry still valid? */
    public boolean isFresh() {
        // Fresh only when a record with non-empty JSON exists and its age is under the window: a
        // record created 1000 ms ago with a 5000 ms expiry is fresh.
        return info != null && !TextUtils.isEmpty(info.json) && System.currentTimeMillis() - info.createTime < expiryMillis;
    }

    public static CacheEntry fromRequest(CacheRequest request) {
        CacheInfo info = CacheDao.get(request.cacheKey);
        return new CacheEntry(info, request.expiresMillis);
    }

    public String getBody() {
        return info != null ? info.json : null;
    }

    public Response toResponse() {
        // Builds a 200 JSON response whenever a body is stored, fresh or not, and returns null
        // otherwise; a request is attached because the builder requires one.
        return getBody() != null ? new Response.Builder()
                .code(200)
                .message("OK")
                .protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://localhost/").build())
                .body(ResponseBody.create(MediaType.parse("application/json"), getBody()))
                .build() : null;
    }
}
