package com.evneren.gugu.data.component.cache;

import java.io.IOException;

import okhttp3.Response;

/**
 * How a Cacheable API call uses its stored copy (kept by NetworkCacheLoader under the request's
 * cache key, fresh for the annotation's expires time).
 */
public enum CacheMode {
    /**
     * Asks the server first and stores a good answer. When the call fails or the answer is not a
     * success, a fresh stored copy is answered instead; without one the failure stands.
     */
    FirstRemote {
        @Override
        Response execute(CacheRequest request) throws IOException {
            CachedResponse remote;
            try {
                remote = NetworkCacheLoader.fetch(request);
            } catch (IOException e) {
                CacheEntry entry = CacheEntry.fromRequest(request);
                if (entry.isFresh()) return entry.toResponse();
                throw e;
            }
            if (!remote.isBodySuccess()) {
                CacheEntry entry = CacheEntry.fromRequest(request);
                if (entry.isFresh()) {
                    remote.getResponse().close();
                    return entry.toResponse();
                }
            }
            return remote.getResponse();
        }
    },
    /**
     * Answers a fresh stored copy without a call; otherwise asks the server and stores the answer.
     */
    BestCache {
        @Override
        Response execute(CacheRequest request) throws IOException {
            CacheEntry entry = CacheEntry.fromRequest(request);
            if (entry.isFresh()) return entry.toResponse();
            return NetworkCacheLoader.fetch(request).getResponse();
        }
    };

    abstract Response execute(CacheRequest request) throws IOException;
}
