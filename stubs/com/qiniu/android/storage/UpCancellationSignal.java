// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UpCancellationSignal): not served here.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
