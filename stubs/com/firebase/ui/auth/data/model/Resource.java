// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.data.model.Resource): not served here.
package com.firebase.ui.auth.data.model;

public final class Resource<T> {
    private final State state;
    private final T value;
    private final Exception exception;
    private boolean used;

    private Resource(State state, T value, Exception exception) {
        this.state = state;
        this.value = value;
        this.exception = exception;
    }

    public static <T> Resource<T> forSuccess(T value) { return new Resource<>(State.SUCCESS, value, null); }
    public static <T> Resource<T> forFailure(Exception e) { return new Resource<>(State.FAILURE, null, e); }
    public static <T> Resource<T> forLoading() { return new Resource<>(State.LOADING, null, null); }

    public State getState() { return state; }

    public final Exception getException() { used = true; return exception; }

    public T getValue() { used = true; return value; }

    public boolean isUsed() { return used; }
}
