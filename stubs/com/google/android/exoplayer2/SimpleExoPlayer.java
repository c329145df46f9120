// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). A plain player: it keeps the state the code drives (prepare, play/pause,
// seek, repeat, volume, stop, release) and tells listeners of state changes, but decodes and renders nothing;
// the duration stays unknown.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer, ExoPlayer.AudioComponent {
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private long positionMs;
    private float volume = 1f;
    private PlaybackException error;
    private boolean released;

    protected SimpleExoPlayer(Builder builder) {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBandwidthMeter(BandwidthMeter meter) {
            return this;
        }

        public Builder setTrackSelector(TrackSelector selector) {
            return this;
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(this);
        }
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (Listener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
            l.onPlaybackStateChanged(state);
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        if (released) return;
        this.mediaSource = mediaSource;
        this.error = null;
        this.positionMs = 0;
        setState(STATE_BUFFERING);
        final Timeline timeline = new Timeline() {
            @Override
            public int getWindowCount() {
                return 1;
            }
        };
        for (Listener l : listeners) {
            l.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED);
        }
        setState(STATE_READY);
    }

    @Override
    public void retry() {
        if (mediaSource != null && state == STATE_IDLE) {
            prepare(mediaSource);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (Listener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
            l.onIsPlayingChanged(isPlaying());
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public PlaybackException getPlayerError() {
        return error;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        for (Listener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            l.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        if (reset) {
            mediaSource = null;
            positionMs = 0;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop(true);
        listeners.clear();
        released = true;
    }

    @Override
    public AudioComponent getAudioComponent() {
        return this;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
