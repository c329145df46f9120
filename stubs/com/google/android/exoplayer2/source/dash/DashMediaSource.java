// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Dash media.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends MediaSource.Simple {
    private DashMediaSource(MediaItem item, DataSource.Factory factory) {
        super(item, factory);
    }

    public static final class Factory {
        private final DataSource.Factory manifestDataSourceFactory;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public DashMediaSource createMediaSource(MediaItem mediaItem) {
            return new DashMediaSource(mediaItem, manifestDataSourceFactory);
        }
    }
}
