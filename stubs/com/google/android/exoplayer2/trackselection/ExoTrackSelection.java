// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). A track selection and its factory.
package com.google.android.exoplayer2.trackselection;

public interface ExoTrackSelection {
    interface Factory {
    }
}
