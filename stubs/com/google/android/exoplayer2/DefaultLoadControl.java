// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Buffering policy; the stand-in player keeps no buffers.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
