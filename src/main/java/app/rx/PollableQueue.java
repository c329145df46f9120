/*
 * SimpleQueue whose poll declares no checked exceptions, so callers need no handler.
 */
package app.rx;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();

}
