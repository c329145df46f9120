package com.evneren.lib.app.base;

import com.evneren.lib.app.component.ui.dialog.DialogManager;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.c_2;
import io.reactivex.j_2;
import io.reactivex.m_2;
import io.reactivex.n_2;

/**
 * Ties a stream to a lifecycle provider and to the loading dialog of dialogManager, shown with the
 * stored message and flags.
 */
public class LoadingTransformer<E, T> implements n_2<T, T> {

    /**
     * Stored as Object, but the constructor accepts only an event of the provider's type E.
     */
    public final Object untilEvent;
    public final LifecycleProvider lifecycle;
    public final DialogManager dialogManager;
    public final String loadingMessage;
    public final boolean cancelable;
    public final boolean cancelOnTouchOutside;

    public LoadingTransformer(
            LifecycleProvider<E> lifecycle, E untilEvent,
            DialogManager dialogManager,
            String loadingMessage, boolean cancelable, boolean cancelOnTouchOutside) {
        this.loadingMessage = loadingMessage;
        this.cancelable = cancelable;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.lifecycle = lifecycle;
        this.untilEvent = untilEvent;
        this.dialogManager = dialogManager;
    }

    @Override
    public m_2<T> a(final j_2<T> upstream) {
        // without an event, bind to the whole lifecycle
        LifecycleTransformer<T> transformer =
                untilEvent == null ? lifecycle.bindToLifecycle() : lifecycle.bindUntilEvent(untilEvent);
        return upstream
                .b0(AndroidSchedulers.mainThread())
                .l(transformer)
                .C(disposable -> showLoadingIfActive(disposable))
                .v(dialogManager::dismissLoadingDialog);
    }

    /**
     * Opens the dialog only while d is still active, so a subscription that is already disposed
     * never shows it.
     */
    private void showLoadingIfActive(c_2 d) {
        if (!d.isDisposed()) {
            dialogManager.showLoadingDialog(loadingMessage, cancelable, cancelOnTouchOutside);
        }
    }
}
