package app.upload2;

import java.io.File;

/**
 * One file being uploaded: the local file, the path (key) it is stored under on the server, and the
 * progress from 0.0 to 1.0 (1.0 once the server has kept it). Uploaders update progress in place.
 */
public class UploadInfo {
    private final File file;
    private final String qiniuPath;
    private double progress;

    public UploadInfo(File file, String qiniuPath, double progress) {
        this.file = file;
        this.qiniuPath = qiniuPath;
        this.progress = progress;
    }

    public File getFile() {
        return file;
    }

    public String getQiniuPath() {
        return qiniuPath;
    }

    /**
     * The uploaded file's address as the app stores it (the server path it was uploaded to).
     */
    public String getUrl() {
        return qiniuPath;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "UploadInfo{file=" + file + ", qiniuPath=" + qiniuPath + ", progress=" + progress + "}";
    }
}
