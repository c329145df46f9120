/*
 * Hooks for a picker item's container setup, touch, selection and sharing, each action except
 * setup getting a CropCallback.
 */
package app.media.picker;

import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

public interface ItemActionCallbacks {
    void onSetupView(RelativeLayout container);

    boolean onItemTouched(CropCallback cropCallback, View source);

    void onItemSelected(CropCallback cropCallback);

    boolean onItemShared(CropCallback cropCallback, File file, File thumb);
}
