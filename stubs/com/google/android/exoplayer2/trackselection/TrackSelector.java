// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Chooses tracks; the stand-in player has none.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
