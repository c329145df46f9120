/*
 * Callback contract for reporting a task's start, its progress as a float, and its finish.
 */
package app.comic.capture;

public interface ProgressCallback {
    void onFinish();

    void onProgress(float progress);

    void onStart();
}
