/*
 * Wraps a TextView's text watcher as an observable of after-change events. Each subscription
 * creates a TextChangeListener, gives it to the observer as its disposable, and then attaches it
 * to the view. Each afterTextChanged call emits an event carrying the view and its Editable.
 * Disposal detaches the watcher in MainThreadDisposable's main-thread onDispose.
 */
package com.evneren.lib.app.component.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class TextChangeObservable extends Observable<TextViewAfterTextChangeEvent> {

    public final TextView view;

    public TextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer<? super TextViewAfterTextChangeEvent> observer) {
        TextChangeListener listener = new TextChangeListener(view, observer);
        // The disposable is handed over before the watcher is attached, so cancelling is possible
        // before the first edit.
        observer.onSubscribe(listener);
        // No value is emitted on subscribe, unlike the keyboard observable; the first event comes
        // with the first text change.
        view.addTextChangedListener(listener);
    }

    public static final class TextChangeListener extends MainThreadDisposable implements TextWatcher {

        public final TextView view;
        public final Observer<? super TextViewAfterTextChangeEvent> observer;

        public TextChangeListener(TextView view, Observer<? super TextViewAfterTextChangeEvent> observer) {
            this.view = view;
            this.observer = observer;
        }

        /**
         * Only the after-change callback emits; the other two TextWatcher callbacks are left
         * empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires for every change, including text set by code through setText, because a
            // TextWatcher does not tell apart where a change came from.
            observer.onNext(TextViewAfterTextChangeEvent.create(view, s));
        }

        @Override
        public void onDispose() {
            // Removing the watcher ends emissions for this subscription only; other subscriptions
            // keep their own listeners.
            view.removeTextChangedListener(this);
        }

    }
}
