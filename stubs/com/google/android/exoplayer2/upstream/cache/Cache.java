// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). A cache of whole resources, by key.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {
    File getCachedFile(String key);

    File startFile(String key);

    void commitFile(String key, File file);

    void removeResource(String key);
}
