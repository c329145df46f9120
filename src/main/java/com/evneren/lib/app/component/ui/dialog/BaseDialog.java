/*
 * A Dialog base class that passes every loading-indicator call to a DialogManager held by weak
 * reference. The manager is taken from the constructing Context when that Context implements the
 * interface, or is set later through setDialogManager. When no manager is held or it has been
 * collected, those calls do nothing and isShowLoadingDialog returns false. The class also tracks a
 * coarse lifecycle state that show, dismiss and safeDismiss update. LifecycleTransformer reads
 * that state so RxJava streams composed with bindToLifecycle complete once the dialog stops. The
 * left and right button listener fields are stored for subclasses to use.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.evneren.gugu.app.base.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import app.util.DisplayUtils;
import lifecycle.LifecycleEvent;

import java.lang.ref.WeakReference;

public class BaseDialog extends Dialog implements DialogManager {

    /**
     * Held weakly so the dialog does not keep an Activity or other manager alive. It stays null
     * until the constructor or setDialogManager assigns it.
     */
    private WeakReference<DialogManager> dialogManager;
    protected OnRightBtnClickListener onRightBtnClickListener;
    protected OnLeftBtnClickListener onLeftBtnClickListener;
    /**
     * Starts at CREATE. show sets RESUME, and dismiss and safeDismiss set STOP.
     * LifecycleTransformer reads it on each emitted item.
     */
    private LifecycleEvent event = LifecycleEvent.CREATE;

    public BaseDialog(Context context) {
        this(context, R.style.Dialog_Base);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Only a Context that itself implements DialogManager is picked up. Otherwise the field
        // stays null until setDialogManager is called.
        if (context instanceof DialogManager) {
            dialogManager = new WeakReference<>((DialogManager) context);
        }
    }

    /**
     * Each call returns a new transformer bound to this dialog instance, so all of them watch the
     * same event field.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleTransformer<>();
    }

    public void dismiss() {
        super.dismiss();
        // Marks STOP so that streams built with bindToLifecycle end at their next emission.
        event = LifecycleEvent.STOP;
    }

    @Override
    public void destroyLoadingDialog() {
        if (getDialogManager() != null) {
            getDialogManager().destroyLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (getDialogManager() != null) {
            getDialogManager().dismissLoadingDialog();
        }
    }

    @Nullable
    public DialogManager getDialogManager() {
        if (dialogManager != null) {
            return dialogManager.get();
        }
        return null;
    }

    @Override
    public boolean isShowLoadingDialog() {
        DialogManager dialogManager = getDialogManager();
        return dialogManager != null && dialogManager.isShowLoadingDialog();
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener onLeftBtnClickListener) {
        this.onLeftBtnClickListener = onLeftBtnClickListener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener onRightBtnClickListener) {
        this.onRightBtnClickListener = onRightBtnClickListener;
    }

    public void safeDismiss() {
        // Dismisses only when the dialog is showing and its decor view is attached to a window.
        // Otherwise it skips dismiss and just marks STOP, so bound streams still end.
        if (isShowing() && getWindow() != null && ViewCompat.isAttachedToWindow(getWindow().getDecorView())) {
            dismiss();
        } else {
            event = LifecycleEvent.STOP;
        }
    }

    public void setDialogManager(DialogManager dialogManager) {
        // Replaces any manager taken from the constructor context.
        this.dialogManager = new WeakReference<>(dialogManager);
    }

    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // The height leaves room for the status bar. For example, a 2400 px screen with an 80
            // px status bar gives a 2320 px tall window at full screen width.
            setWidthAndHeight(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight());
        }
    }

    public void setWidthAndHeight(int width, int height) {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(width, height);
    }

    public void show() {
        super.show();
        // Setting RESUME again after a STOP lets streams bound later keep running. A stream that
        // already completed stays completed.
        event = LifecycleEvent.RESUME;
    }

    @Override
    public void showLoadingDialog() {
        if (getDialogManager() != null) {
            getDialogManager().showLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog(String txt, boolean cancelable) {
        if (getDialogManager() != null) {
            getDialogManager().showLoadingDialog(txt, cancelable);
        }
    }

    @Override
    public void showLoadingDialog(String txt, boolean cancelable, boolean fullScreen) {
        if (getDialogManager() != null) {
            getDialogManager().showLoadingDialog(txt, cancelable, fullScreen);
        }
    }

    @Override
    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        if (getDialogManager() != null) {
            getDialogManager().showLoadingDialog(listener);
        }
    }

    @Override
    public void showLoadingDialog(DialogConfig config) {
        if (getDialogManager() != null) {
            getDialogManager().showLoadingDialog(config);
        }
    }

    public interface OnLeftBtnClickListener {
    }

    public interface OnRightBtnClickListener {
    }

    /**
     * takeUntil with a predicate passes each item through and completes right after the first item
     * seen while event is STOP, so that item is still delivered. If no further items arrive, the
     * stream stays open even after dismiss.
     */
    public class LifecycleTransformer<U> implements ObservableTransformer<U, U> {
        /**
         * Private so that instances come only from bindToLifecycle.
         */
        private LifecycleTransformer() {
        }

        @Override
        public ObservableSource<U> apply(Observable<U> upstream) {
            return upstream.takeUntil(new Predicate<U>() {
                @Override
                public boolean test(@NonNull U u) throws Exception {
                    return event == LifecycleEvent.STOP;
                }
            });
        }
    }

}
