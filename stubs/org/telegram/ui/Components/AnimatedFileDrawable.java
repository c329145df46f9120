// Stand-in for the Telegram-derived video converter (org.telegram.*, vendored native code, not served here).
// Reads video facts through MediaMetadataRetriever: params[0] 1 when readable, [1] width, [2] height,
// [3] bitrate, [4] duration in seconds, [7] frame rate, [8] rotation.
package org.telegram.ui.Components;

import android.media.MediaMetadataRetriever;

public class AnimatedFileDrawable {
    public static void getVideoInfo(String path, int[] params) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            params[1] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            params[2] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            params[3] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            params[4] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            params[7] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            params[8] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            params[0] = params[1] > 0 && params[2] > 0 ? 1 : 0;
        } catch (RuntimeException e) {
            params[0] = 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String s) {
        if (s == null) return 0;
        try {
            return (int) Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
