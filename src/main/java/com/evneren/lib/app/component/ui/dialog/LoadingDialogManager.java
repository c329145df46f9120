/*
 * Shows and hides one reused LoadingDialog for an Activity held by weak reference. Show and
 * dismiss requests are wrapped in runnables. On the main thread they run at once; elsewhere they
 * are posted to the Handler, which is bound to the looper of the thread that built this manager. A
 * new show cancels any queued dismiss and a new dismiss cancels any queued show, so the later
 * request wins. The runnable fields also serve as markers for pending work.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.evneren.lib.app.component.ui.stateful.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingDialogManager implements DialogManager {
    public final WeakReference activityRef;
    public LoadingDialog loadingDialog;
    public final Handler handler = new Handler();
    public Runnable showRunnable;
    public Runnable dismissRunnable;

    public LoadingDialogManager(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public Activity getActivity() {
        // Returns null when the reference is gone or the activity is finishing.
        if (this.activityRef != null && this.activityRef.get() != null && !((Activity) this.activityRef.get()).isFinishing()) {
            return (Activity) this.activityRef.get();
        }
        return null;
    }

    @Override
    public void destroyLoadingDialog() {
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        // A non-null dismissRunnable means a dismiss is still pending, so repeat calls add
        // nothing.
        if (dismissRunnable == null) {
            dismissRunnable = () -> {
                dismissInternal();
            };
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(dismissRunnable);
            } else {
                dismissRunnable.run();
            }
        }
    }

    private void dismissInternal() {
        // Cleared first so that a later dismissLoadingDialog can queue again even if this run
        // returns early.
        dismissRunnable = null;
        // Reads the reference directly rather than through getActivity, so a finishing but not yet
        // destroyed activity still gets its dialog dismissed.
        Activity activity = (Activity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isShowLoadingDialog() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void showLoadingDialog() {
        // Chains to (null, false) and then to (null, false, true), giving a dialog that is not
        // cancelable and is full screen.
        showLoadingDialog(null, false);
    }

    @Override
    public void showLoadingDialog(String txt, boolean cancelable) {
        showLoadingDialog(txt, cancelable, true);
    }

    @Override
    public void showLoadingDialog(String txt, boolean cancelable, boolean fullScreen) {
        postShowLoading(txt, cancelable, cancelable, fullScreen, null);
    }

    @Override
    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        // Cancelable by back and by outside touch only when a listener is given, and never full
        // screen.
        postShowLoading("", listener != null, listener != null, false, listener);
    }

    @Override
    public void showLoadingDialog(DialogConfig config) {
        postShowLoading(config.getText(), config.getCancelable(), config.getCanceledOnTouchOutside(), config.getFullScreen(), config.getCancelListener());
    }

    public final void postShowLoading(String txt, boolean cancelable, boolean canceledTouchOutside,
                                      boolean fullScreen, DialogInterface.OnCancelListener listener) {
        // Drops a pending dismiss so it cannot hide the dialog this call is about to show.
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        // Replaces any earlier pending show, so only the latest arguments are used.
        showRunnable = () -> showInternal(cancelable, canceledTouchOutside, listener, fullScreen);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(showRunnable);
        } else {
            showRunnable.run();
        }
    }

    private void showInternal(boolean cancelable, boolean canceledTouchOutside,
                              DialogInterface.OnCancelListener listener, boolean fullScreen) {
        handler.removeCallbacks(dismissRunnable);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // An already visible dialog is left as is, and the new cancel settings and listener are
        // not applied to it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledTouchOutside);
        loadingDialog.setOnCancelListener(listener);
        DialogExtensionsKt.wrapListeners(loadingDialog);
        // fullScreen chooses showAndTimer over a plain show.
        if (fullScreen) {
            loadingDialog.showAndTimer();
        } else {
            loadingDialog.show();
        }
        // Reached only after a show; the early returns leave showRunnable set.
        showRunnable = null;
    }

}
