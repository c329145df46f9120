// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Builds the cache key of a DataSpec.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSpec;

public interface CacheKeyFactory {
    String buildCacheKey(DataSpec dataSpec);
}
