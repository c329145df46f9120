/*
 * Static entry points that wrap the project's own text and keyboard observables and RxLifecycle's
 * binding transformers.
 */
package com.evneren.lib.app.component.rx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import check.Checks;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxHelper {

    public static Observable<TextViewAfterTextChangeEvent> textChanges(TextView view) {
        // Fails at once on null instead of later, when the observable is subscribed.
        Checks.checkNotNull(view, "view == null");
        return new TextChangeObservable(view);
    }

    public static <T> LifecycleTransformer<T> bindView(View view) {
        return RxLifecycleAndroid.bindView(view);
    }

    public static <T> LifecycleTransformer<T> bindActivity(RxAppCompatActivity activity) {
        // Binds to the lifecycle stream inherited from RxAppCompatActivity, so the stream ends at
        // the matching teardown event.
        return RxLifecycleAndroid.bindActivity(activity.lifecycle());
    }

    public static Observable<Boolean> keyboardVisibility(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view must already be set. With no child, view is null and the subscription
        // fails in KeyboardVisibilityObservable.
        View view = content.getChildAt(0);
        // throttleLast emits only the latest value in each 200 ms window. Rapid show and hide
        // flips therefore collapse into one value, and even the initial false is delivered at the
        // end of the first window.
        return new KeyboardVisibilityObservable(view, false).throttleLast(200, TimeUnit.MILLISECONDS);
    }

}
