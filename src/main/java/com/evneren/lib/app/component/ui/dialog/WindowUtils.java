/*
 * Writes a cutout mode directly into window params; callers must apply those params afterwards.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.view.WindowManager;

public final class WindowUtils {
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
