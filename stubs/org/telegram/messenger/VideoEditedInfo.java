// Stand-in for the Telegram-derived video converter (org.telegram.*, vendored native code, not served here).
// The description of one conversion: source, result and trim window.
package org.telegram.messenger;

public class VideoEditedInfo {
    public int originalWidth;
    public int originalHeight;
    public int originalBitrate;
    public long originalDuration;
    public long startTime;
    public long endTime;
    public String originalPath;
    public String resultPath;
    public int resultWidth;
    public int resultHeight;
    public int rotationValue;
    public int bitrate;
    public int framerate;

    @Override
    public String toString() {
        return "VideoEditedInfo{" + originalPath + " -> " + resultPath + ", " + resultWidth + "x" + resultHeight
                + ", bitrate=" + bitrate + ", " + startTime + ".." + endTime + "}";
    }
}
