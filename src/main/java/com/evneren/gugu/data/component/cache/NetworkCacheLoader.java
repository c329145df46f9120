/*
 * Fetches a response through the interceptor chain with OkHttp's HTTP cache bypassed, then stores
 * its body in the cache database only when the body counts as successful.
 */
package com.evneren.gugu.data.component.cache;

import com.evneren.lib.data.db.CacheDao;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

class NetworkCacheLoader {
    private NetworkCacheLoader() {}

    public static CachedResponse fetch(CacheRequest cf) throws IOException {
        Request request = cf.callFactory.request()
                .newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        Response r = cf.callFactory.proceed(request);
        CachedResponse res = new CachedResponse(r);
        if (res.isBodySuccess()) {
            CacheDao.put(cf.cacheKey, res.getBody());
        }
        return res;
    }
}
