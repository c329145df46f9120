/*
 * Holds the interceptor chain, cache key, strategy and expiry for one annotated call, and lets
 * that strategy run it.
 */
package com.evneren.gugu.data.component.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class CacheRequest {
    public Interceptor.Chain callFactory;
    public String cacheKey;
    public CacheMode strategy;
    public long expiresMillis;

    public CacheRequest(Interceptor.Chain callFactory, String cacheKey, Cacheable annotation) {
        this.callFactory = callFactory;
        this.cacheKey = cacheKey;
        this.strategy = annotation.value();
        // The expiry is converted once to milliseconds: expires 5 with MINUTES gives 300000.
        this.expiresMillis = annotation.timeUnit().toMillis(annotation.expires());
    }

    public Response execute() throws IOException {
        return strategy.execute(this);
    }
}
