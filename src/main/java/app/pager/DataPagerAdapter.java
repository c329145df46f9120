/*
 * ViewPager adapter that binds a list of items to pages inflated from one layout. Views removed in
 * destroyItem go into a pool, and instantiateItem takes from that pool before it inflates anything
 * new. Each page view stores its SparseViewHolder under dataTagKey, so a reused view is bound
 * again rather than inflated again. notifyDataSetChanged arms a countdown so that getItemPosition
 * reports POSITION_NONE to the next queries, which makes the pager rebuild its current pages.
 * Subclasses supply bindView and may hook onViewCreated and onDataChanged.
 */
package app.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.evneren.gugu.app.base.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import app.recyclerview.state.SparseViewHolder;

public abstract class DataPagerAdapter<T> extends PagerAdapter {

    public static final int dataTagKey = R.id.id_tag_data;

    public final List<T> items;

    public LayoutInflater inflater;
    public Context context;
    public LinkedList<View> recycledViews = new LinkedList<>();
    public int forceRefreshCount = 0;

    public final int layoutRes;

    public DataPagerAdapter(int layoutRes) {
        this(layoutRes, null);
    }

    public DataPagerAdapter(@LayoutRes int layoutRes, @Nullable List<T> items) {
        this.layoutRes = layoutRes;
        // Copies the given list so later changes by the caller do not alter the pages. A null list
        // gives an empty adapter.
        this.items = items == null ? new ArrayList<>():new ArrayList<>(items);
    }

    public void onViewCreated(View view) {}

    public abstract void bindView(@NonNull SparseViewHolder holder, T data);

    /**
     * Clears the items before appending. A null collection therefore leaves the list empty and
     * skips onDataChanged.
     */
    public void setData(Collection<T> data) {
        items.clear();
        appendData(data);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object != null) {
            recycledViews.addLast((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Counts down from the value set in notifyDataSetChanged. Until it reaches zero, every
        // queried page is reported as gone and gets recreated.
        if (forceRefreshCount > 0) {
            forceRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the super call, because the pager queries getItemPosition during it. Example:
        // with 3 items the counter becomes 4, enough to cover each current page plus one more
        // query.
        forceRefreshCount = getCount() + 1;
        super.notifyDataSetChanged();
    }

    public void appendData(Collection<T> data) {
        if (data != null) {
            items.addAll(data);
            onDataChanged(items);
        }
    }

    public void onDataChanged(List<T> items) {}

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // These are refreshed on each call, and createView relies on inflater. Calling createView
        // before any instantiateItem would therefore find inflater null.
        context = container.getContext();
        inflater = LayoutInflater.from(context);

        View view;
        SparseViewHolder holder;

        if (this.recycledViews != null && this.recycledViews.size() > 0) {
            view = this.recycledViews.getFirst();
            this.recycledViews.removeFirst();
            // A pooled view always carries the holder tagged when it was first created in the
            // branch below.
            holder = (SparseViewHolder) view.getTag(dataTagKey);
        } else {
            view = createView(container);
            holder = new SparseViewHolder(view);
            view.setTag(dataTagKey, holder);
        }
        container.addView(view);
        // The position is set before bindView so the holder already reports the new page while it
        // is bound.
        holder.setPosition(position);
        bindView(holder, getItem(position));
        return view;
    }

    @NonNull
    public final View createView(ViewGroup container) {
        View view = inflater.inflate(layoutRes, container, false);
        onViewCreated(view);
        return view;
    }

}
