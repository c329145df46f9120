// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). The HLS playlist tracker and its stuck-playlist error.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import java.io.IOException;

public interface HlsPlaylistTracker {
    final class PlaylistStuckException extends IOException {
        public final Uri url;

        public PlaylistStuckException(Uri url) {
            super("Playlist stuck: " + url);
            this.url = url;
        }
    }
}
