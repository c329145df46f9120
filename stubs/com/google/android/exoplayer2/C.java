// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Constants the code reads.
package com.google.android.exoplayer2;

public final class C {
    public static final int LENGTH_UNSET = -1;
    public static final int RESULT_END_OF_INPUT = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_RTSP = 3;
    public static final int TYPE_OTHER = 4;

    private C() {
    }
}
