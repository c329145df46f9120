// Stand-in for the Qiniu Android SDK (com.qiniu.android.http.ResponseInfo): not served here.
package com.qiniu.android.http;

public final class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;
    public final String key;

    public ResponseInfo(int statusCode, String key, String error) {
        this.statusCode = statusCode;
        this.key = key;
        this.error = error;
    }

    public boolean isOK() { return statusCode == 200 && error == null; }

    public boolean isCancelled() { return statusCode == Cancelled; }

    /** Network failures and server errors (5xx, except 579 and 614-style client errors) may be retried. */
    public boolean needRetry() {
        return statusCode == NetworkError || (statusCode >= 500 && statusCode < 600 && statusCode != 579) || statusCode == 996;
    }

    @Override
    public String toString() {
        return "{ResponseInfo statusCode:" + statusCode + ", key:" + key + ", error:" + error + "}";
    }
}
