/*
 * Wraps an item view and caches findViewById results by id in a SparseArray, so repeat lookups
 * skip the view search.
 */
package app.recyclerview.state;

import android.util.SparseArray;
import android.view.View;

public class SparseViewHolder {

    public final SparseArray<View> views = new SparseArray<>();

    public int position;

    public View itemView;

    public SparseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public View findView(int viewId) {
        View view = views.get(viewId);

        // A missing id stores null, and a stored null counts as absent, so the search repeats on
        // each call for that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return view;
    }


    public void setPosition(int position) {
        this.position = position;
    }
}
