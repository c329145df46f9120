/*
 * Response body that passes content type and length through from the wrapped body. Through
 * ProgressSource, it reports whole-percent download progress to the listener it found for its URL
 * key when it was built. source() creates the counting, buffered source once and returns the same
 * instance afterwards, so every read passes through the counter.
 */
package com.evneren.gugu.common.imageloader.glide.okhttp;

import app.clothing.preview.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public BufferedSource bufferedSource;
    public ResponseBody responseBody;
    public ProgressListener listener;

    public ProgressResponseBody(String key, ResponseBody responseBody) {
        this.responseBody = responseBody;
        // Null when nothing is registered for the key; reading then proceeds with no callbacks.
        this.listener = ProgressInterceptor.progressListeners.get(key);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated source() calls share one byte count.
        if (bufferedSource == null) {
            ProgressSource progressSource = new ProgressSource(responseBody.source());
            bufferedSource = Okio.buffer(progressSource);
        }
        return bufferedSource;
    }

    public class ProgressSource extends ForwardingSource {
        /**
         * Starts at 0, so reads that still truncate to 0% trigger no callback.
         */
        public int lastPercent;
        public long totalRead = 0;

        public ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long fullLength = responseBody.contentLength();
            // At end of stream, totalRead jumps to the full length, so the last report is 100.
            if (bytesRead == -1) {
                totalRead = fullLength;
            } else {
                totalRead += bytesRead;
            }
            // With an unknown length (-1), mid-stream reads report nothing. At end of stream
            // totalRead becomes -1, so the percentage works out as 100.
            if (fullLength < 0 && bytesRead != -1) {
                return bytesRead;
            }
            // Truncates: 500 of 2000 bytes gives 25, and 1999 of 2000 gives 99.
            final int percent = (int) (100f * totalRead / fullLength);
            if(listener!= null && percent!=lastPercent){
                listener.onProgress(percent);
            }
            // 读取完成后不再回调进度
            if(listener != null && totalRead == fullLength){
                listener = null;
            }
            lastPercent = percent;
            return bytesRead;
        }
    }
}
