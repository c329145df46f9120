/*
 * Emits one value on each subscription: prepareEmit gets the observer first, then the result of
 * produceValue goes to onNext, and no completion is sent here.
 */
package rx;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class ValueObservable<T> extends Observable<T> {
    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        prepareEmit(observer);
        observer.onNext(produceValue());
    }

    public abstract T produceValue();
    public abstract void prepareEmit(Observer<?> observer);
}
