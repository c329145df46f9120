// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Reads a resource from the cache when it is there; otherwise reads it from
// upstream and, when a whole resource is read from its start, stores it in the cache.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CacheDataSource implements DataSource {
    private final Cache cache;
    private final CacheKeyFactory keyFactory;
    private final DataSource upstream;
    private RandomAccessFile cached;
    private long cachedRemaining;
    private FileOutputStream writing;
    private File writingFile;
    private String key;
    private Uri uri;

    public CacheDataSource(Cache cache, DataSource upstream, CacheKeyFactory keyFactory) {
        this.cache = cache;
        this.upstream = upstream;
        this.keyFactory = keyFactory;
    }

    public static final class Factory implements DataSource.Factory {
        private Cache cache;
        private CacheKeyFactory cacheKeyFactory;
        private DataSource.Factory upstreamFactory;

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setCacheKeyFactory(CacheKeyFactory cacheKeyFactory) {
            this.cacheKeyFactory = cacheKeyFactory;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            return this;
        }

        @Override
        public CacheDataSource createDataSource() {
            CacheKeyFactory kf = cacheKeyFactory != null ? cacheKeyFactory
                    : spec -> spec.key != null ? spec.key : spec.uri.toString();
            return new CacheDataSource(cache, upstreamFactory.createDataSource(), kf);
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        key = keyFactory.buildCacheKey(dataSpec);
        File file = cache.getCachedFile(key);
        if (file != null) {
            cached = new RandomAccessFile(file, "r");
            if (dataSpec.position > cached.length()) throw new IOException("position out of range");
            cached.seek(dataSpec.position);
            long left = cached.length() - dataSpec.position;
            cachedRemaining = dataSpec.length != C.LENGTH_UNSET ? Math.min(left, dataSpec.length) : left;
            return cachedRemaining;
        }
        long length = upstream.open(dataSpec);
        if (dataSpec.position == 0 && dataSpec.length == C.LENGTH_UNSET) {
            writingFile = cache.startFile(key);
            writing = new FileOutputStream(writingFile);
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (cached != null) {
            if (cachedRemaining == 0) return C.RESULT_END_OF_INPUT;
            int read = cached.read(buffer, offset, (int) Math.min(length, cachedRemaining));
            if (read == -1) return C.RESULT_END_OF_INPUT;
            cachedRemaining -= read;
            return read;
        }
        int read = upstream.read(buffer, offset, length);
        if (writing != null) {
            if (read == C.RESULT_END_OF_INPUT) {
                writing.close();
                writing = null;
                cache.commitFile(key, writingFile);
                writingFile = null;
            } else if (read > 0) {
                writing.write(buffer, offset, read);
            }
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return cached != null ? uri : upstream.getUri();
    }

    @Override
    public void close() throws IOException {
        try {
            if (cached != null) cached.close();
            else upstream.close();
        } finally {
            cached = null;
            if (writing != null) {
                writing.close();
                writing = null;
                writingFile.delete();
                writingFile = null;
            }
        }
    }
}
