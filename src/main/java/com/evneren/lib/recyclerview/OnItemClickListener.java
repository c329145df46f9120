/*
 * Receives the item and position passed to ItemViewDelegate.notifyItemEvent.
 */
package com.evneren.lib.recyclerview;

import androidx.annotation.NonNull;

public interface OnItemClickListener<T> {

    void onItemClick(@NonNull T raw, int position);
}
