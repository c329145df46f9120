/*
 * A callback that receives one value and returns nothing.
 */
package consumer;

public interface Consumer<T> {
  void accept(T value);
}
