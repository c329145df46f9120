// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Reads data: URIs (base64 or percent-encoded payload).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.net.URLDecoder;

public final class DataSchemeDataSource extends BaseDataSource {
    public static final String SCHEME_DATA = "data";

    private DataSpec dataSpec;
    private byte[] data;
    private int readPosition;
    private int bytesRemaining;

    public DataSchemeDataSource() {
        super(false);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        this.dataSpec = dataSpec;
        String s = dataSpec.uri.toString();
        if (!s.startsWith(SCHEME_DATA + ":")) throw new IOException("Unsupported scheme: " + dataSpec.uri.getScheme());
        int comma = s.indexOf(',');
        if (comma < 0) throw new IOException("Unexpected URI format: " + s);
        String header = s.substring(SCHEME_DATA.length() + 1, comma);
        String payload = s.substring(comma + 1);
        data = header.endsWith(";base64") ? Base64.decode(payload, Base64.DEFAULT)
                : URLDecoder.decode(payload, "US-ASCII").getBytes("US-ASCII");
        if (dataSpec.position > data.length) throw new DataSourceException(2008);
        readPosition = (int) dataSpec.position;
        bytesRemaining = data.length - readPosition;
        if (dataSpec.length != C.LENGTH_UNSET) bytesRemaining = (int) Math.min(bytesRemaining, dataSpec.length);
        transferStarted(dataSpec);
        return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (length == 0) return 0;
        if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT;
        length = Math.min(length, bytesRemaining);
        System.arraycopy(data, readPosition, buffer, offset, length);
        readPosition += length;
        bytesRemaining -= length;
        bytesTransferred(length);
        return length;
    }

    @Override
    public Uri getUri() {
        return dataSpec != null ? dataSpec.uri : null;
    }

    @Override
    public void close() {
        if (data != null) {
            data = null;
            transferEnded();
        }
        dataSpec = null;
    }
}
