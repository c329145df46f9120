package com.evneren.lib.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's view holder with look-ups of its child views by id (cached) and setters for common
 * view properties. Setters return this for chaining.
 */
public class ViewHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHelper(@NonNull View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getContentView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public <V extends View> V findViewById(int id) {
        return getView(id);
    }

    public ViewHelper setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ViewHelper setTextRes(int id, int resId) {
        TextView view = getView(id);
        view.setText(resId);
        return this;
    }

    public ViewHelper setTextResource(int id, int resId) {
        return setTextRes(id, resId);
    }

    public ViewHelper setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    public ViewHelper setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public ViewHelper setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    /** VISIBLE when visible, else GONE. */
    public ViewHelper setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** VISIBLE when shown, else INVISIBLE (the view keeps its space). */
    public ViewHelper setShown(int id, boolean shown) {
        getView(id).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHelper setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public ViewHelper setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHelper setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }

    public ViewHelper setClickable(int id, boolean clickable) {
        getView(id).setClickable(clickable);
        return this;
    }

    public ViewHelper setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
        return this;
    }

    public ViewHelper setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }
}
