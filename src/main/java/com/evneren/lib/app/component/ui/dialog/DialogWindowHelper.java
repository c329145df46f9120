/*
 * Static helpers that restyle an existing Dialog's window. All three set full-screen and no-title,
 * zero the decor padding and size the window to the screen width. applyTranslucentFullScreen also
 * clears the background and pins the window to the top at screen height minus the status bar.
 * applyWindowStyle makes the theme, background and immersive parts optional, and
 * applyImmersiveStyle runs applyTranslucentFullScreen, then adds immersive UI flags and a full
 * parent height. Each returns the same dialog for chaining and skips window changes when getWindow
 * is null.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evneren.gugu.app.base.R;

import app.util.DisplayUtils;

/**
 * Helper utilities for configuring dialog windows (translucent, borderless, etc).
 */
public class DialogWindowHelper {

    private DialogWindowHelper() {
    }

    /**
     * Apply translucent, borderless, full screen window style to the given dialog.
     */
    public static Dialog applyTranslucentFullScreen(Dialog dialog) {
        // Applies TranslucentDialog to the dialog's context before the window attributes are set.
        dialog.getContext().setTheme(R.style.TranslucentDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // requestFeature throws once content has been added to the window. The throwable is
            // dropped so the remaining settings still apply.
            try {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Throwable ignored) {
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth();
            // For example, a 2400 px screen with an 80 px status bar gives a 2320 px tall window.
            lp.height = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight();
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
        }
        return dialog;
    }

    public static Dialog applyWindowStyle(Dialog dialog,
                                          boolean isFullScreen,
                                          boolean isTransparent,
                                          boolean isImmersive) {
        // Without isFullScreen the theme is left alone, but the full-screen flag and screen-sized
        // layout below are still applied.
        if (isFullScreen) {
            dialog.getContext().setTheme(R.style.TranslucentDialog);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            try {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            } catch (Throwable ignored) {
            }
            if (isTransparent) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth();
            lp.height = DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight();

            if (isImmersive) {
                int sdkInt = Build.VERSION.SDK_INT;
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                // ORs three fixed flag bits onto the current visibility, so bits already set stay
                // on.
                systemUiVisibility |= 0x0100 | 0x0400 | 0x0800;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                // Immersive mode replaces the status-bar-reduced height with MATCH_PARENT.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // The cutout mode is written only on API level 28 and above, passing 1 through
                // unchanged.
                if (sdkInt >= 28) {
                    WindowUtils.setCutoutMode(lp, 1);
                }
            }
            window.setAttributes(lp);
        }
        return dialog;
    }

    public static Dialog applyImmersiveStyle(Dialog dialog) {
        // Reuses the translucent setup, then overrides its height and adds the same flags as
        // applyWindowStyle's immersive branch, so gravity TOP from that call stays in effect.
        applyTranslucentFullScreen(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= 0x0100 | 0x0400 | 0x0800;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (sdkInt >= 28) {
                WindowUtils.setCutoutMode(lp, 1);
            }
            // setAttributes is what pushes the edited params to the window.
            window.setAttributes(lp);
        }
        return dialog;
    }
}
