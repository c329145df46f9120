/*
 * Base class for a RecyclerView item renderer tied to one model type. It resolves the model class
 * from the subclass's generic argument, and subclasses choose a view type and bind an item to a
 * ViewHelper. Item events go to an optional click listener, bindWithPayloads falls back to a full
 * bind by default, and the attach and detach hooks do nothing by default.
 */
package com.evneren.lib.recyclerview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class ItemViewDelegate<T> {
    public final Class modelClass;
    public OnItemClickListener<T> listener;

    public ItemViewDelegate() {
        this.modelClass = resolveModelClass(getClass());
    }

    /**
     * Once a parameterized superclass is reached, its first type argument is canonicalized and
     * reduced to a raw class with Gson's type helpers. Example: for class A extends B and class B
     * extends ItemViewDelegate<Foo>, the search starts at B, a plain class, climbs to
     * ItemViewDelegate<Foo> and returns Foo.
     */
    public static Class resolveModelClass(Class<?> subclass) {
        Type type = subclass.getGenericSuperclass();
        // walk up plain superclasses until a parameterized one is reached
        while (type instanceof Class<?>) {
            Class<?> rawType = (Class<?>) type;
            if (rawType.isInstance(subclass)) {
                break;
            }
            type = rawType.getGenericSuperclass();
        }
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        type = $Gson$Types.canonicalize(type);
        type = $Gson$Types.getRawType(type);
        if (type == null) {
            throw new IllegalArgumentException("Unknown type: " + subclass);
        }
        return (Class) type;
    }

    final Class getModelClass() {
        return modelClass;
    }

    public abstract int getItemViewType(@NonNull T item);

    @CallSuper
    public ItemViewDelegate setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public ItemViewHolder<T> createViewHolder(@NonNull View view) {
        return new ItemViewHolder<>(view);
    }

    public abstract void bind(@NonNull ViewHelper helper, @NonNull T item, int position);

    public void bindWithPayloads(@NonNull ViewHelper helper, @NonNull T item, int position, List<Object> payloads) {
        bind(helper, item, position);
    }

    /**
     * Does nothing while no listener is set.
     */
    public void notifyItemEvent(T item, int position) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    public void onViewAttached(View view) {

    }

    public void onViewDetached(View view) {

    }
}
