// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UpProgressHandler): not served here.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
