/*
 * Turns soft-keyboard visibility for a view's window into a stream of booleans. Each subscription
 * creates its own KeyboardLayoutListener, registers it as a global layout listener and then emits
 * the initial state. Each later layout pass compares the root view height with the visible display
 * frame and emits only when the estimated state flips. Disposal removes the listener through
 * MainThreadDisposable, which runs onDispose on the main thread.
 */
package com.evneren.lib.app.component.rx;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class KeyboardVisibilityObservable extends Observable<Boolean> {
    public final View view;
    public final boolean initialState;

    public KeyboardVisibilityObservable(View view, boolean initialState) {
        this.view = view;
        this.initialState = initialState;
    }

    @Override
    public void subscribeActual(Observer<? super Boolean> observer) {
        KeyboardLayoutListener listener = new KeyboardLayoutListener(view, initialState, observer);
        // onSubscribe runs first so the observer holds the disposable before any value arrives and
        // can cancel even during the initial onNext.
        observer.onSubscribe(listener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // The initial state is emitted right after registration, so a subscriber always gets one
        // value before any layout change.
        observer.onNext(initialState);
    }

    public static final class KeyboardLayoutListener extends MainThreadDisposable implements ViewTreeObserver.OnGlobalLayoutListener {

        public final View view;
        /**
         * Holds the last emitted state, so only transitions are emitted and repeated layouts with
         * the same state stay silent.
         */
        public boolean keyboardShown;
        public final Observer<? super Boolean> observer;

        public KeyboardLayoutListener(View view, boolean initialState, Observer<? super Boolean> observer) {
            this.view = view;
            this.keyboardShown = initialState;
            this.observer = observer;
        }

        @Override
        public void onGlobalLayout() {
            // A layout pass can arrive after disposal but before the main-thread removal, so such
            // passes are ignored.
            if (!isDisposed()) {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // This is the height hidden from the visible frame. For example, a root 2000 px
                // tall with a visible frame of 1200 px gives 800, which is above the 500 px
                // quarter, so true is emitted.
                int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
                if (!keyboardShown && heightDiff > view.getRootView().getHeight() / 4) { // if more than 25% of the screen, its probably a keyboard...
                    keyboardShown = true;
                    observer.onNext(true);
                } else if (keyboardShown && heightDiff < view.getRootView().getHeight() / 4) {
                    keyboardShown = false;
                    observer.onNext(false);
                }
            }
        }

        @Override
        public void onDispose() {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
