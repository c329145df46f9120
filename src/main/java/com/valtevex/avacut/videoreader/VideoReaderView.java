package com.valtevex.avacut.videoreader;

/**
 * Callbacks for playback, buffering, seeking, muting and errors in the video reader.
 */
public interface VideoReaderView {
    void showLoading();

    void hideLoading();

    void onPlayStart();

    void onPlayPause();

    void onPlayComplete();

    void showError(Throwable t);

    void setMuted(boolean muted);

    void onBufferStart();

    void onBufferEnd();

    void onSeekComplete();
}
