/*
 * Mirrors this activity's lifecycle callbacks into a BehaviorSubject of LifecycleEvent values,
 * read through lifecycleSubject(). CREATE, START and RESUME are emitted after the superclass call,
 * while PAUSE, STOP and DESTROY are emitted before it, so subscribers react while the activity is
 * still in the earlier state.
 */
package com.evneren.lib.app.lifecycle;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.subjects.BehaviorSubject;

public abstract class LifecycleActivity extends RxAppCompatActivity {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, and it is never completed
     * here.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    public final BehaviorSubject<LifecycleEvent> lifecycleSubject() {
        return lifecycleSubject;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }
}
