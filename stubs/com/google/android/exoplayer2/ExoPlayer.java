// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). The ExoPlayer interface the code calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    interface AudioComponent {
        void setVolume(float volume);

        float getVolume();
    }

    AudioComponent getAudioComponent();

    void prepare(MediaSource mediaSource);

    void retry();
}
