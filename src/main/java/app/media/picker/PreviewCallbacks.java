/*
 * Hooks for a preview screen's container setup and for an image Uri being saved, deleted or
 * resized, each with the PreviewHost.
 */
package app.media.picker;

import android.net.Uri;
import android.widget.RelativeLayout;

import java.io.File;

public interface PreviewCallbacks {
    void onSetupView(RelativeLayout container);

    void onSaved(PreviewHost imageCompareActivity, Uri path, File resultFile);

    void onDeleted(PreviewHost imageCompareActivity, Uri path);

    void onResized(PreviewHost imageCompareActivity, Uri path, int width, int height);
}
