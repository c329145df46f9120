// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Bandwidth estimate.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    long getBitrateEstimate();
}
