// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): not served here.
// A task that is settled once with a result or an exception; listeners run when it settles.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized boolean isCanceled() { return false; }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    void setResult(T value) { settle(value, null); }

    void setException(Exception e) { settle(null, e); }

    private void settle(T value, Exception e) {
        List<OnCompleteListener<T>> toRun;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> l : toRun) l.onComplete(this);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        boolean now;
        synchronized (this) {
            now = complete;
            if (!now) listeners.add(listener);
        }
        if (now) listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnCompleteListener(t -> { if (t.isSuccessful()) listener.onSuccess(t.getResult()); });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(t -> { if (t.getException() != null) listener.onFailure(t.getException()); });
    }
}
