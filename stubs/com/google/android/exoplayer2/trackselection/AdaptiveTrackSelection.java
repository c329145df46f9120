// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Adaptive selection (no tracks in the stand-in).
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection implements ExoTrackSelection {
    public static class Factory implements ExoTrackSelection.Factory {
    }
}
