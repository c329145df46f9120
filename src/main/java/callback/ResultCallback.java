package callback;

/**
 * Receives the result of a screen or an operation started for a result.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
