package com.evneren.lib.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over three sections (headers, items, footers) of mixed item types. Each
 * item is shown by the first registered delegate (or delegate pool) whose model class matches it;
 * the delegate's view type is the layout inflated for the row. Each (delegate, layout) pair is its
 * own RecyclerView view type, so a row is made and bound by the same delegate. Load-more: while
 * enabled, scrolling to the end calls the OnLoadMoreListener once until finishLoadMore().
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> implements HeaderFooterAdapter {
    /** Asks the owner to load the list again. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Context context;
    private final ItemSections sections = new ItemSections();
    private final List<Object> delegates = new ArrayList<>();
    private final List<android.util.Pair<ItemViewDelegate<Object>, Integer>> viewTypes = new ArrayList<>();
    private final LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener();
    private OnRefreshListener onRefreshListener;

    public MultiTypeAdapter(Context context) {
        this.context = context;
        loadMoreListener.setEnabled(false);
    }

    public static MultiTypeAdapter create(Context context) {
        return new MultiTypeAdapter(context);
    }

    public static MultiTypeAdapter create(Fragment fragment) {
        return new MultiTypeAdapter(fragment.getContext());
    }

    public static MultiTypeAdapter with(Context context) {
        return new MultiTypeAdapter(context);
    }

    public static MultiTypeAdapter with(Fragment fragment) {
        return new MultiTypeAdapter(fragment.getContext());
    }

    public Context getContext() {
        return context;
    }

    public MultiTypeAdapter register(ItemViewDelegate<?> delegate) {
        delegates.add(delegate);
        return this;
    }

    public MultiTypeAdapter register(DelegatePool<?> pool) {
        delegates.add(pool);
        return this;
    }

    // ---- sections ----

    @Override
    public ItemSections.ItemList getHeaders() {
        return sections.headers;
    }

    /** The middle section (the list's data rows). */
    @Override
    public ItemSections.ItemList getItems() {
        return sections.body;
    }

    @Override
    public ItemSections.ItemList getFooters() {
        return sections.footers;
    }

    public ItemSections.ItemList getContents() {
        return sections.body;
    }

    public ItemSections.ItemList getBody() {
        return sections.body;
    }

    public ItemSections.ItemList getContentData() {
        return sections.body;
    }

    public ItemSections.ItemList getItemList() {
        return sections.body;
    }

    public ItemSections.ItemList contentSection() {
        return sections.body;
    }

    public ItemSections.ItemList getHeaderData() {
        return sections.headers;
    }

    public ItemSections.ItemList footerData() {
        return sections.footers;
    }

    public ItemSections.ItemList getFooterData() {
        return sections.footers;
    }

    public ItemSections.ItemList footerSection() {
        return sections.footers;
    }

    public Object getItem(int position) {
        return sections.getItem(position);
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener.listener = listener;
        loadMoreListener.setEnabled(listener != null);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void setOnLoadMore(OnLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreListener.setEnabled(enabled);
    }

    public void setLoadMoreEnable(boolean enabled) {
        loadMoreListener.setEnabled(enabled);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreListener.enabled;
    }

    /** With no more pages, scrolling to the end asks for none. */
    public void setHasMore(boolean hasMore) {
        loadMoreListener.setEnabled(hasMore);
    }

    /** Ends the running load, so the next scroll to the end can ask again. */
    public void finishLoadMore() {
        loadMoreListener.onLoadFinished();
    }

    public void loadMoreComplete() {
        finishLoadMore();
    }

    public void loadFinished() {
        finishLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** While a load runs, scrolling to the end asks for no more; once it has ended, the next scroll may ask again. */
    public void setLoadingState(boolean loading) {
        if (!loading) {
            finishLoadMore();
        }
    }

    /** Passes a refresh request (e.g. from a retry row) to the owner. */
    public void refresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    // ---- adapter ----

    @Override
    public int getItemCount() {
        return sections.getItemCount();
    }

    @SuppressWarnings("unchecked")
    private ItemViewDelegate<Object> findDelegate(Object item) {
        for (Object d : delegates) {
            if (d instanceof ItemViewDelegate) {
                ItemViewDelegate<Object> delegate = (ItemViewDelegate<Object>) d;
                if (delegate.getModelClass().isInstance(item)) {
                    return delegate;
                }
            } else {
                DelegatePool<Object> pool = (DelegatePool<Object>) d;
                if (pool.getModelClass().isInstance(item)) {
                    return pool.getDelegate(item);
                }
            }
        }
        throw new IllegalStateException("No delegate registered for " + item.getClass().getName());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = sections.getItem(position);
        ItemViewDelegate<Object> delegate = findDelegate(item);
        android.util.Pair<ItemViewDelegate<Object>, Integer> viewType = android.util.Pair.create(delegate, delegate.getItemViewType(item));
        if (!viewTypes.contains(viewType)) {
            viewTypes.add(viewType);
        }
        return viewTypes.indexOf(viewType);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewTypes.get(viewType).second, parent, false);
        ItemViewDelegate<Object> delegate = viewTypes.get(viewType).first;
        delegate.onViewAttached(view);
        return delegate.createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        final Object item = sections.getItem(position);
        final ItemViewDelegate<Object> delegate = findDelegate(item);
        holder.bind(item, payloads);
        // Every row reports its click: delegates override notifyItemEvent as well as set listeners.
        holder.itemView.setOnClickListener(v -> delegate.notifyItemEvent(item, holder.getAdapterPosition()));
        delegate.bindWithPayloads(holder, item, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(loadMoreListener);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        ItemViewDelegate<Object> delegate = viewTypes.get(holder.getItemViewType()).first;
        if (delegate != null) {
            delegate.onViewDetached(holder.itemView);
        }
    }
}
