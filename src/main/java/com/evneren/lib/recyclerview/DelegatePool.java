/*
 * Caches one ItemViewDelegate per view type. getItemType maps an item to a type; the first request
 * for a type calls createDelegate and stores the result in a SparseArray, and later requests for
 * that type reuse it. The model class is resolved once, at construction, from the subclass's
 * generic type argument.
 */
package com.evneren.lib.recyclerview;

import android.util.SparseArray;

import androidx.annotation.NonNull;

public abstract class DelegatePool<T> {
    public final Class modelClass;

    public final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public DelegatePool() {
        this.modelClass = ItemViewDelegate.resolveModelClass(getClass());
    }

    public abstract int getItemType(@NonNull T item);

    public abstract ItemViewDelegate<T> createDelegate(int viewType);

    public final synchronized ItemViewDelegate<T> getDelegate(@NonNull T item) {
        int viewType = getItemType(item);
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        // Reads and creation happen under the lock, so concurrent callers create at most one
        // delegate per view type.
        if (delegate == null) {
            synchronized (this) {
                if ((delegate = delegates.get(viewType)) == null) {
                    delegates.put(viewType, delegate = createDelegate(viewType));
                }
            }
        }
        return delegate;
    }

    public final Class getModelClass() {
        return modelClass;
    }
}
