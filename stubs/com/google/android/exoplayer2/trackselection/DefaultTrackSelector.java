// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Default track selector.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(Context context, ExoTrackSelection.Factory factory) {
    }

    public DefaultTrackSelector(Context context) {
    }
}
