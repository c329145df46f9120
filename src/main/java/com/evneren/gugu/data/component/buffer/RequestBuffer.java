package com.evneren.gugu.data.component.buffer;

import android.util.Pair;

import com.evneren.lib.core.common.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求缓冲池
 */
public abstract class RequestBuffer<DATA> {
    /**
     * Marks the end of one key's results on the shared subject. It is compared by identity, so no
     * data value can be mistaken for it.
     */
    private final static Object sentinel = new Object();
    /**
     * Requests of different keys publish from their own threads, so the subject is serialized:
     * concurrent onNext calls would otherwise interleave and lose pairs downstream.
     */
    private final Subject subject = PublishSubject.create().toSerialized();
    /**
     * Per key, true while a request is running. A key with no entry counts as idle.
     */
    private Map loadingStates = new HashMap();
    private Map disposables = new HashMap();

    /**
     * Builds the upstream request for these params. The same params also form the key through
     * keyOf.
     */
    public abstract Observable<DATA> createSource(Object... params);

    private boolean isIdle(String key) {
        Boolean state = (Boolean) loadingStates.get(key);
        if (state == null) {
            state = false;
        }
        return !state;
    }

    private void setLoading(String key, boolean state) {
        loadingStates.put(key, state);
    }

    /**
     * Runs one request and republishes each outcome on the shared subject as a (key, value) pair:
     * data, the error, or sentinel on completion. Every observer of that key sees the same
     * results.
     */
    private void startRequest(final Object... params) {
        final String key = keyOf(params);
        Disposable d = createSource(params)
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Before the end is published: an observer that observes the key again as
                        // soon as it ends (a retry) starts a fresh request instead of waiting.
                        // Uses the same class-wide lock as the idle check in observe, so a new
                        // subscriber either sees this request running or starts a fresh one.
                        synchronized (RequestBuffer.class) {
                            setLoading(key, false);
                        }
                    }
                })
                .subscribe(new Consumer<DATA>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        subject.onNext(new Pair<Object, Object>(key, data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        subject.onNext(new Pair<Object, Object>(key, err));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        subject.onNext(new Pair<Object, Object>(key, sentinel));
                    }
                });
        // Kept so the request can be disposed when observers of this key go away.
        disposables.put(key, d);
    }

    /**
     * Params are joined with "_" as separator. Different params that join to the same text share
     * one request and one result stream.
     */
    public static String keyOf(Object... params) {
        return StringUtils.join(params, "_");
    }

    public final Observable<DATA> observe(final Object... params) {
        final String key = keyOf(params);
        return subject
                // Merged after the subject, so this observer is on the subject before a request
                // starts; a request that ends at once would otherwise publish to no one.
                .mergeWith(Completable.fromAction(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Only a subscriber that finds the key idle starts a request. Later ones
                        // wait for the pairs it publishes. The lock is the class object, so every
                        // buffer instance shares it.
                        synchronized (RequestBuffer.class) {
                            if (isIdle(key)) {
                                setLoading(key, true);
                                startRequest(params);
                            }
                        }
                    }
                }))
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        // True only for pairs of this call's key, because the subject carries
                        // results for every key.
                        Pair p = (Pair) o;
                        return key.equals(p.first);
                    }
                })
                .takeUntil(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        Pair p = (Pair) o;
                        // True once this key's completion marker arrives.
                        return p.second == sentinel;
                    }
                })
                .flatMap(new Function<Object, ObservableSource<DATA>>() {
                    @Override
                    public ObservableSource apply(Object o) throws Exception {
                        // Unwraps a pair. A Throwable becomes an error, the sentinel emits
                        // nothing, and anything else is emitted as data.
                        Pair p = (Pair) o;
                        if (p.second instanceof Throwable) {
                            return Observable.error((Throwable) p.second);
                        } else if (p.second == sentinel) {
                            return Observable.empty();
                        } else {
                            return Observable.just(p.second);
                        }

                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Under the start's lock: a request another observer starts meanwhile is
                        // never the one disposed here.
                        synchronized (RequestBuffer.class) {
                            if (!subject.hasObservers()) {
                                // Disposing the stored request and removing both entries lets a later
                                // observe of this key start a new request.
                                Disposable disposable = (Disposable) disposables.get(key);
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                                disposables.remove(key);
                                loadingStates.remove(key);
                            }
                        }
                    }
                });
    }
}
