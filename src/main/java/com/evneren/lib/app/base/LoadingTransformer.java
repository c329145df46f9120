/*
 * Wraps an Observable so a loading dialog shows on subscription and is dismissed once the stream
 * ends, fails or is disposed. Emissions move to the main thread, and the given lifecycle cuts the
 * subscription.
 */
package com.evneren.lib.app.base;

import com.evneren.lib.app.component.ui.dialog.DialogManager;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class LoadingTransformer<E, T> implements ObservableTransformer<T, T> {

    /**
     * Null binds to the whole lifecycle rather than until one event.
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
    public ObservableSource<T> apply(final Observable<T> upstream) {
        // without an event, bind to the whole lifecycle
        LifecycleTransformer<T> transformer =
                untilEvent == null ? lifecycle.bindToLifecycle() : lifecycle.bindUntilEvent(untilEvent);
        // observeOn comes before compose, so the lifecycle binding sees main-thread emissions.
        // doFinally dismisses the dialog on completion, error or disposal, including an end caused
        // by the lifecycle.
        return upstream
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .doOnSubscribe(disposable -> showLoadingIfActive(disposable))
                .doFinally(dialogManager::dismissLoadingDialog);
    }

    /**
     * Skips the dialog when the subscription is already disposed by the time it is handed down.
     */
    private void showLoadingIfActive(Disposable d) {
        if (!d.isDisposed()) {
            dialogManager.showLoadingDialog(loadingMessage, cancelable, cancelOnTouchOutside);
        }
    }
}
