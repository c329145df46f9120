// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). The timeline passed to listeners (the stand-in has one window per prepared item).
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }
    };

    public abstract int getWindowCount();

    public boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
