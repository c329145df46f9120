// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). A media item: its URI and custom cache key.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public final Uri uri;
    public final String customCacheKey;

    private MediaItem(Uri uri, String customCacheKey) {
        this.uri = uri;
        this.customCacheKey = customCacheKey;
    }

    public static MediaItem fromUri(Uri uri) {
        return new Builder().setUri(uri).build();
    }

    public Builder buildUpon() {
        return new Builder().setUri(uri).setCustomCacheKey(customCacheKey);
    }

    public static final class Builder {
        private Uri uri;
        private String customCacheKey;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setUri(String uri) {
            return setUri(uri == null ? null : Uri.parse(uri));
        }

        public Builder setCustomCacheKey(String key) {
            this.customCacheKey = key;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri, customCacheKey);
        }
    }
}
