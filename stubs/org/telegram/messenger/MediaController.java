// Stand-in for the Telegram-derived video converter (org.telegram.*, vendored native code, not served here).
// The converter: one job per VideoEditedInfo. No encoder here: the job copies the source file to
// the result path in the background, reporting start, progress and success (or failure) to its listener.
package org.telegram.messenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class MediaController {
    public interface ConvertorListener {
        void onConvertStart(VideoEditedInfo info, float progress, long eta);

        void onConvertSuccess(VideoEditedInfo info, long fileLength, long eta);

        void onConvertFailed(VideoEditedInfo info, float progress, long eta);

        void onConvertProgress(VideoEditedInfo info, long availableSize, float progress, long eta);
    }

    private static final MediaController INSTANCE = new MediaController();
    private final Set<VideoEditedInfo> cancelled = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public static MediaController getInstance() {
        return INSTANCE;
    }

    /** Starts converting; false when the job can't be started (no source or result path). */
    public boolean scheduleVideoConvert(final VideoEditedInfo info, final ConvertorListener listener) {
        if (info == null || info.originalPath == null || info.resultPath == null) return false;
        final File src = new File(info.originalPath);
        if (!src.isFile()) return false;
        cancelled.remove(info);
        Runnable job = () -> {
            File dst = new File(info.resultPath);
            File parent = dst.getParentFile();
            if (parent != null) parent.mkdirs();
            if (listener != null) listener.onConvertStart(info, 0f, -1);
            long total = Math.max(1, src.length());
            long done = 0;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled.contains(info)) throw new IOException("cancelled");
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onConvertProgress(info, done, (float) done / total, -1);
                }
            } catch (IOException e) {
                dst.delete();
                if (listener != null) listener.onConvertFailed(info, (float) done / total, -1);
                return;
            }
            if (listener != null) listener.onConvertSuccess(info, dst.length(), 0);
        };
        ThreadDispatcher d = ConvertScheduler.getDispatcher();
        if (d != null) d.runOnBackground(job);
        else new Thread(job, "video-convert").start();
        return true;
    }

    public void cancelVideoConvert(VideoEditedInfo info) {
        if (info != null) cancelled.add(info);
    }
}
