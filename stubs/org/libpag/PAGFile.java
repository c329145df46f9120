// Stand-in for libpag (org.libpag.PAGFile): libpag is not served (native renderer). A PAG file is only checked to
// exist and kept by its path; nothing is decoded.
package org.libpag;

import android.content.res.AssetManager;
import java.io.File;
import java.io.InputStream;

public class PAGFile {
    private final String path;

    private PAGFile(String path) { this.path = path; }

    public String path() { return path; }

    /** The file in the app's assets, or null when there is none (as libpag answers for an unreadable file). */
    public static PAGFile Load(AssetManager manager, String fileName) {
        if (manager == null || fileName == null) return null;
        try (InputStream in = manager.open(fileName)) {
            return new PAGFile("assets://" + fileName);
        } catch (Exception e) {
            return null;
        }
    }

    public static PAGFile Load(String path) {
        if (path == null || !new File(path).isFile()) return null;
        return new PAGFile(path);
    }
}
