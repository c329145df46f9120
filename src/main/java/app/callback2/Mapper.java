/*
 * Turns an item into a value of type V, then applies that value with the adapter.
 */
package app.callback2;

import com.evneren.lib.recyclerview.MultiTypeAdapter;

public interface Mapper<T, V> {

    V map(T data, MultiTypeAdapter multiTypeAdapter);

    void apply(T data, MultiTypeAdapter multiTypeAdapter, V mapper);
}
