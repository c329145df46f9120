/*
 * Media view callbacks for play, pause, stop, progress tagged by MediaKind, share, save and close.
 */
package com.valtevex.avacut.character.avahome;

public interface AvaHomeMediaView {
    void onPlay();
    void onPause();
    void onStop();
    void onMediaProgress(MediaKind mediaKind, float progress);
    void onShare();
    void onSave();
    void onClose();
}
