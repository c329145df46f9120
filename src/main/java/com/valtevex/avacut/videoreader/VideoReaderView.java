/*
 * Player view callbacks: retry, resume and pause, ready, ended, loop and error events, a play
 * toggle with a muted flag, like and tap.
 */
package com.valtevex.avacut.videoreader;

public interface VideoReaderView {
    void retry();

    void resume();

    void pause();

    void onReady();

    void onEnded();

    void onError(Throwable t);

    void togglePlay(boolean muted);

    void onLoop();

    void like();

    void onTap();
}
