// Stand-in for the Telegram-derived video converter (org.telegram.*, vendored native code, not served here).
// Runs the converter's callbacks on the UI thread or in the background.
package org.telegram.messenger;

public interface ThreadDispatcher {
    void runOnUIThread(Runnable runnable);

    void runOnBackground(Runnable runnable);
}
