/*
 * SimpleQueue that also takes a fusion mode and returns an int.
 */
package app.rx;

public interface FusableQueue<T> extends SimpleQueue<T> {
    int requestFusion(int mode);
}
