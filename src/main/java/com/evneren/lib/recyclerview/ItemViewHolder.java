/*
 * A ViewHelper holding the item last bound to it; bind() stores the data and ignores the payloads.
 */
package com.evneren.lib.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ItemViewHolder<T> extends ViewHelper {
    @Nullable
    public T data;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setData(@NonNull T data) {
        this.data = data;
    }

    public void bind(T data, @Nullable List<Object> payloads) {
        setData(data);
    }
}
