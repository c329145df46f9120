// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Provides the cache index database (unused by the stand-in cache).
package com.google.android.exoplayer2.database;

public interface DatabaseProvider {
}
