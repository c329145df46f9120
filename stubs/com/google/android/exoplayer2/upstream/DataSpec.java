// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Describes a read of a URI: position, length, key, flags, headers, body.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public static final int FLAG_ALLOW_GZIP = 1;

    public final Uri uri;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;
    public final Map<String, String> httpRequestHeaders;
    public final byte[] httpBody;

    public DataSpec(Uri uri) {
        this(uri, 0, -1, null, 0, Collections.emptyMap(), null);
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, position, length, null, 0, Collections.emptyMap(), null);
    }

    public DataSpec(Uri uri, long position, long length, String key, int flags,
                    Map<String, String> httpRequestHeaders, byte[] httpBody) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
        this.httpRequestHeaders = httpRequestHeaders;
        this.httpBody = httpBody;
    }

    public boolean isFlagSet(int flag) {
        return (flags & flag) == flag;
    }

    public DataSpec withUri(Uri newUri) {
        return new DataSpec(newUri, position, length, key, flags, httpRequestHeaders, httpBody);
    }
}
