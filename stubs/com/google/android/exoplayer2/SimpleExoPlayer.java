// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). A plain player: it keeps the state the code drives (prepare, play/pause,
// seek, repeat, volume, stop, release) and tells listeners of state changes, but decodes and renders nothing.
// As a player does, prepare() reports BUFFERING, then loads on a thread of its own and reports the timeline and READY
// afterwards, on the player's looper; loading reads the media through its source's data source for the duration in its
// MP4 header (moov/mvhd), which stays unknown for media it can't read or that has none (still READY: nothing is decoded).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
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
    private long durationMs = C.TIME_UNSET;
    /** Counts preparations and stops, so a load that a later one overtook reports nothing. */
    private int generation;
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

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
        this.durationMs = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        final int prepared = ++generation;
        Thread loader = new Thread(() -> {
            long duration = readDurationMs(mediaSource);
            handler.post(() -> {
                if (prepared != generation || released) return;
                durationMs = duration;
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
            });
        }, "exoplayer-load");
        loader.setDaemon(true);
        loader.start();
    }

    /** The duration in the MP4 header (moov/mvhd) of the source's media, read through its data source; TIME_UNSET without one. */
    private static long readDurationMs(MediaSource source) {
        if (source == null) return C.TIME_UNSET;
        MediaItem item = source.getMediaItem();
        DataSource data = source.getDataSourceFactory().createDataSource();
        try {
            data.open(new DataSpec(item.uri, 0, C.LENGTH_UNSET, item.customCacheKey, 0, Collections.emptyMap(), null));
            DataInputStream in = new DataInputStream(new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = data.read(b, off, len);
                    return n == C.RESULT_END_OF_INPUT ? -1 : n;
                }
            });
            while (true) {
                long size = in.readInt() & 0xFFFFFFFFL;
                int type = in.readInt();
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type == 0x6D6F6F76) continue; // moov: its boxes follow
                if (type == 0x6D766864) { // mvhd
                    int version = in.readInt() >>> 24;
                    in.readFully(new byte[version == 1 ? 16 : 8]);
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 ? C.TIME_UNSET : duration * 1000 / timescale;
                }
                if (size < header) return C.TIME_UNSET;
                for (long left = size - header; left > 0; ) {
                    long skipped = in.skip(left);
                    if (skipped <= 0) throw new EOFException();
                    left -= skipped;
                }
            }
        } catch (IOException | RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                data.close();
            } catch (IOException ignored) {
            }
        }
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
        return durationMs;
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
        generation++;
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
