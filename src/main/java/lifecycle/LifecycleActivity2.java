/*
 * Publishes each Activity lifecycle step on a BehaviorSubject, which replays the latest event to
 * each new subscriber. Entering events are emitted after the super call and leaving events before
 * it, so subscribers see PAUSE, STOP and DESTROY while the Activity is still in its prior state.
 */
package lifecycle;

import android.os.Bundle;

import base.BaseActivity;

/**
 * An Activity subclass that emits {@link LifecycleEvent}s corresponding to its respective lifecycle
 * methods.
 */
public class LifecycleActivity2 extends BaseActivity {

	/**
	 * Raw-typed; it holds no value until onCreate emits CREATE.
	 */
	public final io.reactivex.subjects.BehaviorSubject lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
