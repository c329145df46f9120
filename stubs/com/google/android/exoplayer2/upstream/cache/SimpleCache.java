// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here). Keeps each fully read resource as one file in a directory; evicts least
// recently used files above the evictor's limit.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class SimpleCache implements Cache {
    private final File dir;
    private final CacheEvictor evictor;

    public SimpleCache(File dir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".exo");
    }

    @Override
    public synchronized File getCachedFile(String key) {
        File f = fileOf(key);
        if (f.exists()) {
            f.setLastModified(System.currentTimeMillis());
            return f;
        }
        return null;
    }

    @Override
    public synchronized File startFile(String key) {
        return new File(dir, fileOf(key).getName() + "." + System.nanoTime() + ".tmp");
    }

    @Override
    public synchronized void commitFile(String key, File file) {
        File target = fileOf(key);
        target.delete();
        file.renameTo(target);
        evict();
    }

    @Override
    public synchronized void removeResource(String key) {
        fileOf(key).delete();
    }

    private void evict() {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".exo"));
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= evictor.getMaxBytes()) break;
            total -= f.length();
            f.delete();
        }
    }

    public void release() {
    }
}
