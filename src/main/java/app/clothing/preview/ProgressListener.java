/*
 * Receives start, progress-value and finish notifications from a running task.
 */
package app.clothing.preview;

public interface ProgressListener {
    void onStart();

    void onProgress(float progress);

    void onFinish();
}
