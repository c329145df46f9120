/*
 * Dialog fragment base that forwards each loading-dialog call to its host context when that
 * context implements DialogManager, and skips the call otherwise. It also builds a lifecycle-bound
 * loading transformer. After the activity is created it passes its own dialog, if any, to
 * wrapListeners. dispatchActivityResult returns false by default; a subclass returns true to stop
 * the result loops in AppBaseActivity and LazyFragment at this fragment.
 */
package com.evneren.lib.app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evneren.lib.app.component.fragment.SafeDialogFragment;
import com.evneren.lib.app.component.ui.dialog.DialogConfig;
import com.evneren.lib.app.component.ui.dialog.DialogExtensionsKt;
import com.evneren.lib.app.component.ui.dialog.DialogManager;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.permission.ContextProxy;

public class LoadingFragment extends SafeDialogFragment implements DialogManager, LoadingLifecycleProvider<FragmentEvent> {
    /**
     * Null until onAttach with a DialogManager host. The loading dialog it drives is the host's,
     * separate from this fragment's own dialog.
     */
    public DialogManager loadingDialogManager;
    public boolean created;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate and never reset in this class.
        created = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DialogManager) {
            loadingDialogManager = (DialogManager) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, and the wrap is then
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DialogExtensionsKt.wrapListeners(dialog);
        }
    }

    @NonNull
    public ContextProxy createContextProxy() {
        return new ContextProxy(this);
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog(@Nullable String loadingMessage, boolean cancelable) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(loadingMessage, cancelable);
        }
    }

    @Override
    public void showLoadingDialog(
            @Nullable String loadingMessage, boolean cancelable, boolean canceledOnTouchOutside
    ) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(loadingMessage, cancelable, canceledOnTouchOutside);
        }
    }

    @Override
    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(listener);
        }
    }

    @Override
    public void showLoadingDialog(DialogConfig config) {
        if (loadingDialogManager != null) {
            loadingDialogManager.showLoadingDialog(config);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialogManager != null) {
            loadingDialogManager.dismissLoadingDialog();
        }
    }

    @Override
    public void destroyLoadingDialog() {
        if (loadingDialogManager != null) {
            loadingDialogManager.destroyLoadingDialog();
        }
    }

    @Override
    public boolean isShowLoadingDialog() {
        // Reports false when no manager is attached.
        if (loadingDialogManager != null) {
            return loadingDialogManager.isShowLoadingDialog();
        }
        return false;
    }

    @Override
    public LoadingTransformer bindLoadingAndLife(String loadingMessage, boolean cancelOnTouchOutside) {
        // null resolves to the FragmentEvent overload, binding to the whole lifecycle.
        return bindLoadingAndLife(loadingMessage, cancelOnTouchOutside, null);
    }

    public LoadingTransformer bindLoadingAndLife(String loadingMessage, boolean cancelOnTouchOutside, FragmentEvent untilEvent) {
        // cancelable is fixed at false; only cancelling on an outside touch is up to the caller.
        return new LoadingTransformer(this, untilEvent, this, loadingMessage, false, cancelOnTouchOutside);
    }

    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning true ends the forwarding loop in the caller.
        return false;
    }
}
