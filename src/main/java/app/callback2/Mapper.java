package app.callback2;

import app.adapter.ItemAdapter;

/**
 * map builds a V from data for an adapter; apply consumes one.
 */
public interface Mapper<T, V> {

    V map(T data, ItemAdapter multiTypeAdapter);

    void apply(T data, ItemAdapter multiTypeAdapter, V mapper);
}
