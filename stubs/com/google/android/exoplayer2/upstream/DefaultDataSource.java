// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Routes file, asset and content URIs to local readers, anything else to the
// given base (network) data source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultDataSource implements DataSource {
    private final Context context;
    private final DataSource baseDataSource;
    private final List<TransferListener> listeners = new ArrayList<>();
    private DataSource current;
    private InputStream local;
    private Uri localUri;
    private long remaining;

    public DefaultDataSource(Context context, DataSource baseDataSource) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        listeners.add(transferListener);
        baseDataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                local = context.getAssets().open(path.substring("/android_asset/".length()));
            } else {
                local = new FileInputStream(new File(path));
            }
        } else if ("asset".equals(scheme)) {
            String path = uri.getPath();
            local = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        } else if ("content".equals(scheme)) {
            local = context.getContentResolver().openInputStream(uri);
        } else if (DataSchemeDataSource.SCHEME_DATA.equals(scheme)) {
            current = new DataSchemeDataSource();
            return current.open(dataSpec);
        } else {
            current = baseDataSource;
            return current.open(dataSpec);
        }
        if (local == null) throw new IOException("Cannot open " + uri);
        localUri = uri;
        long skipped = 0;
        while (skipped < dataSpec.position) {
            long s = local.skip(dataSpec.position - skipped);
            if (s <= 0) throw new DataSourceException(2008);
            skipped += s;
        }
        remaining = dataSpec.length;
        return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (current != null) return current.read(buffer, offset, length);
        if (length == 0) return 0;
        if (remaining == 0) return C.RESULT_END_OF_INPUT;
        int toRead = remaining > 0 ? (int) Math.min(length, remaining) : length;
        int read = local.read(buffer, offset, toRead);
        if (read == -1) return C.RESULT_END_OF_INPUT;
        if (remaining > 0) remaining -= read;
        return read;
    }

    @Override
    public Uri getUri() {
        return current != null ? current.getUri() : localUri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return current != null ? current.getResponseHeaders() : DataSource.super.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        try {
            if (current != null) current.close();
            if (local != null) local.close();
        } finally {
            current = null;
            local = null;
            localUri = null;
        }
    }
}
