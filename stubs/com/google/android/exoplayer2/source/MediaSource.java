// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). A media source: the item and the data source factory that reads it.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
    MediaItem getMediaItem();

    DataSource.Factory getDataSourceFactory();

    /** A media source of one item read through one data source factory. */
    class Simple implements MediaSource {
        private final MediaItem mediaItem;
        private final DataSource.Factory factory;

        public Simple(MediaItem mediaItem, DataSource.Factory factory) {
            this.mediaItem = mediaItem;
            this.factory = factory;
        }

        @Override
        public MediaItem getMediaItem() {
            return mediaItem;
        }

        @Override
        public DataSource.Factory getDataSourceFactory() {
            return factory;
        }
    }
}
