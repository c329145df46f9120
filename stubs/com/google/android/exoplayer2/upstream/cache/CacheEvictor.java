// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Chooses which cached resources to drop.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
    long getMaxBytes();
}
