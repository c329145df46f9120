/*
 * Posts and cancels Runnables on one Handler bound to the main Looper; both methods silently
 * ignore a null Runnable.
 */
package app.process;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final MainThread instance = new MainThread();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    /**
     * Removes only pending posts of this same Runnable instance; a run already in progress is not
     * stopped.
     */
    public static final void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    public static final void post(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }
}
