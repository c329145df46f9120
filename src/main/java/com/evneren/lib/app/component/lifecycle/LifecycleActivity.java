/*
 * Base activity that republishes its own lifecycle callbacks as LifecycleEvent values on a
 * BehaviorSubject. CREATE, START and RESUME are sent after the super call, while PAUSE, STOP and
 * DESTROY are sent before it. Subscribers therefore see the activity fully set up on entry and
 * still intact on exit. Because the subject replays its latest value, a late subscriber at once
 * receives the current stage.
 */
package com.evneren.lib.app.component.lifecycle;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.subjects.BehaviorSubject;

import lifecycle.LifecycleEvent;

public abstract class LifecycleActivity extends RxAppCompatActivity {

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    /**
     * This subject is separate from the lifecycle stream inherited from RxAppCompatActivity. A
     * subclass override that skips super leaves a gap in this stream.
     */
    private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * It is returned as the subject itself, so holders can push events as well as observe them.
     */
    public final BehaviorSubject<LifecycleEvent> lifecycleSubject() {
        return lifecycleSubject;
    }

}
