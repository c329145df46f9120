/*
 * Full-screen search overlay for background resource packages: a search bar, a list of past
 * keywords and a grid of matching resources. Searching, whether typed or picked from history,
 * saves the keyword, asks VideoEditorApi for matching packages and flattens them into one adapter
 * list: a total-count header, then each package title followed by its thumbnails. History rows
 * reload through showHistory whenever the store changes or the search box is cleared. Tapping a
 * thumbnail hides the keyboard and reports the owning package to the OnResourceClickListener.
 * close() removes the view from its parent, optionally after a slide-down animation, and then
 * notifies the dismiss listener.
 */
package com.evneren.gugu.modules.short_video.editor.bg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.lib.recyclerview.ItemViewDelegate;
import com.evneren.lib.recyclerview.MultiTypeAdapter;
import com.evneren.lib.recyclerview.ViewHelper;

import api.VideoEditorApi;

import callback.ResultCallback;

import cn.sydelia.video.editor.R;

import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourceInfo;
import com.evneren.gugu.data.model.short_video.editor.entry.EditorResourcePackageInfo;
import stateful.StatefulLayout2;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.bi.BiManager;
import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.common.HtmlStringBuilder;
import com.evneren.lib.core.common.KeyboardUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;

import com.evneren.lib.app.utils.ThrowableUtils;

import com.evneren.gugu.common.imageloader.ImageLoader;

import com.evneren.lib.app.utils.ImageUrlProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.evneren.lib.app.component.rx.RxHelper;

import app.api.ApiProvider;
import app.util.AppContext;

import resource.ResourceHelper;
import com.evneren.lib.app.utils.DisplayUtils;

import stateful.RetryListener;
import stateful.FailureStateView;
@SuppressLint("ViewConstructor")
public class BgSearchResourceView extends FrameLayout {

    /**
     * Sent to the search API as 1 when true and 0 when false.
     */
    private final boolean isFilterCategory;
    /**
     * Category passed with every search request, fixed for the life of the view.
     */
    private final int firstCategoryId;
    private RecyclerView rvSearchResult;
    private RecyclerView rvSearchHistory;
    private StatefulView statefulView;
    private VideoEditorApi api = ApiProvider.getApi(VideoEditorApi.class);
    /**
     * Keyword history store; search adds to it, and the delete and clear actions remove from it.
     */
    private SearchHistoryStore dataSource;
    private MultiTypeAdapter historyAdapter;
    private MultiTypeAdapter resultAdapter;
    private View layoutEmptyHistory;
    private BgSearchTabView searchTabView;
    /**
     * False by default, so close() removes the view at once unless setCloseAnimateEnabled(true)
     * was called.
     */
    private boolean mCloseAnimateEnabled;
    private int bgColorResId = R.color.color_f2f2f2;
    private OnResourceClickListener mOnResourceClickListener;
    private ResultCallback<BgSearchResourceView> mOnDismissListener;

    /**
     * Same as the full constructor with filtering and dark theme both off.
     */
    public BgSearchResourceView(Context context, int firstCategoryId, boolean isFormCloudSpace) {
        this(context, firstCategoryId, isFormCloudSpace, false, false);
    }


    /**
     * Same as the full constructor with the dark theme off.
     */
    public BgSearchResourceView(Context context, int firstCategoryId, boolean isFormCloudSpace, boolean isFilterCategory) {
        this(context, firstCategoryId, isFormCloudSpace, isFilterCategory, false);
    }

    /**
     * Builds the result grid, the history list and the search bar, then shows history so the view
     * opens on past keywords rather than an empty grid; isFormCloudSpace is captured by the click
     * lambdas and passed on with every resource click.
     */
    public BgSearchResourceView(Context context, int firstCategoryId, boolean isFormCloudSpace, boolean isFilterCategory, boolean isDark) {
        super(context);
        if (isDark) {
            bgColorResId = R.color.color_141a24;
        }
        this.firstCategoryId = firstCategoryId;
        this.isFilterCategory = isFilterCategory;
        // A clickable FrameLayout consumes touches, so taps on the overlay do not reach views
        // underneath it.
        setClickable(true);
        inflate(context, R.layout.short_video_view_bg_search_resource, this);
        rvSearchResult = findViewById(R.id.rv_search_result);
        // Four row kinds share one list: the Integer total header, package titles, single
        // thumbnails and the Pair-typed "more" cell that ends a truncated package.
        resultAdapter = MultiTypeAdapter.create(context)
                .register(new ResourceTotalAdapter(isDark))
                .register(new PackageNameAdapter(isDark))
                .register(new ResourceColumnAdapter(isDark).setOnItemClickListener((item, position) -> clickUseResource(item.packageInfo, isFormCloudSpace)))
                .register(new MoreResourceAdapter(isDark).setOnItemClickListener((pair, position) -> clickUseResource(pair.second.packageInfo, isFormCloudSpace)));
        rvSearchResult.setAdapter(resultAdapter);
        rvSearchResult.setHasFixedSize(true);
        rvSearchResult.setFocusableInTouchMode(false);
        GridLayoutManager manager = (GridLayoutManager) rvSearchResult.getLayoutManager();
        // The header (position 0) and package titles return 5 spans, while each thumbnail returns
        // 1, matching thumbnails sized at one fifth of the screen width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //有两个特殊items，目前只能主动去注意下哪几个地方
                if (position == 0 || resultAdapter.getItem(position) instanceof EditorResourcePackageInfo) {
                    return 5;
                } else {
                    return 1;
                }
            }
        });

        //search history
        dataSource = new SearchHistoryStore(AppContext.getApplication());
        rvSearchHistory = findViewById(R.id.rv_search_history);
        statefulView = findViewById(R.id.sv_state);

        historyAdapter = MultiTypeAdapter.create(context);
        historyAdapter.register(new HistoryHeaderAdapter())
                .register(new HistoryContentAdapter())
                .register(new HistoryFooterAdapter());
        rvSearchHistory.setAdapter(historyAdapter);
        rvSearchHistory.setHasFixedSize(true);
        rvSearchHistory.setFocusableInTouchMode(false);
        layoutEmptyHistory = findViewById(R.id.layout_empty_history);

        searchTabView = findViewById(R.id.search_tab_view);
        initSearchTabView(searchTabView);

        // Must run after rvSearchResult, rvSearchHistory and layoutEmptyHistory are all assigned,
        // because showHistory changes the visibility of all three.
        showHistory();

        // Dark mode also recolours the search bar and the root background; the adapters above
        // already received isDark.
        if (isDark) {
            searchTabView.setDarkTheme();
            View viewById = findViewById(R.id.root_layout);
            viewById.setBackgroundResource(R.color.color_141a24);
        }
    }

    /**
     * Empties the store and reloads the list, which then shows the empty-history layout.
     */
    private void clearAllHistory() {
        dataSource.clear();
        showHistory();
    }

    /**
     * Deletes one keyword and redraws from the store instead of editing the adapter directly, so
     * the list always mirrors stored data.
     */
    private void removeHistory(final String history) {
        dataSource.remove(history);
        showHistory();
    }

    /**
     * The keyboard is hidden before the listener runs, so whatever the listener opens is not
     * covered by it.
     */
    private void clickUseResource(EditorResourcePackageInfo info, boolean isFormCloudSpace) {
        KeyboardUtils.hideSoftInput(searchTabView.getEtSearch());
        if (mOnResourceClickListener != null) {
            mOnResourceClickListener.onResourceClicked(info, isFormCloudSpace);
        }
    }

    private void initSearchTabView(BgSearchTabView searchView) {
        // Back arrow logs a tracking event and closes the overlay like close() from outside.
        searchView.getIvBack().setImageResource(R.drawable.icon_back);
        searchView.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiManager.trackPageEventV2("499", 1, "click", "search", "click_return");
                close();
            }
        });
        // Submitting runs a search; clearing the text returns to the history list.
        searchView.setListener(new BgSearchTabView.SearchListener() {
            @Override
            public void onSearch(String keyword) {
                BiManager.trackPageEventV2("499", 1, "click", "search", "click_search");
                search(keyword);
            }

            @Override
            public void onClear() {
                showHistory();
            }

            @Override
            public void onBack() {

            }
        });

    }

    /**
     * Supplies the coin balance that the package buy button passes to showBuyCloudPackageDialog.
     */
    private Observable<Integer> loadUserCoins() {
        return Observable.just(0);
    }

    private void showBuyCloudPackageDialog(final EditorResourcePackageInfo info, int userCoins) {

    }

    /**
     * Renders Boolean items as a small transparent "history" label with fixed padding.
     */
    public static class HistoryHeaderAdapter extends ItemViewDelegate<Boolean> {
        @Override
        public int getItemViewType(Boolean item) {
            return R.layout.short_video_v_simple_textview;
        }

        @Override
        public void bind(ViewHelper holder, Boolean item, int position) {
            TextView textView = (TextView) holder.getView(R.id.text);
            textView.setPadding(DisplayUtils.dpToPx(12f), DisplayUtils.dpToPx(20f), 0, DisplayUtils.dpToPx(15f));
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_5a5f66));
            textView.setTextSize(12);
            textView.setText(R.string.global_history_label);
        }
    }

    /**
     * Inner class, not static, because its rows call the outer removeHistory and search.
     */
    public class HistoryContentAdapter extends ItemViewDelegate<String> {
        @Override
        public int getItemViewType(String item) {
            return R.layout.short_video_view_search_history_content_dark;
        }

        @Override
        public void bind(ViewHelper holder, final String content, int position) {

            ((TextView) holder.getView(R.id.tv_history_content)).setText(content);

            // The delete button removes only this keyword; tapping the rest of the row searches it
            // again.
            holder.getView(R.id.btn_history_del).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeHistory(content);
                }
            });

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(content);
                }
            });
        }
    }

    /**
     * Renders Short items as a "clear" action that wipes the whole history.
     */
    public class HistoryFooterAdapter extends ItemViewDelegate<Short> {
        @Override
        public int getItemViewType(Short item) {
            return R.layout.short_video_view_search_history_footer_dark;
        }

        @Override
        public void bind(ViewHelper holder, Short item, int position) {
            ((TextView) holder.getView(R.id.search_clear)).setText(R.string.blog_search_clear);
            holder.getView(R.id.search_clear).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAllHistory();
                }
            });
        }
    }

    /**
     * Switches to the result grid before the request starts, so a failure or retry shows inside
     * the grid area and never on top of history.
     */
    private void search(final String keyword) {
        searchTabView.setText(keyword);
        rvSearchResult.setVisibility(VISIBLE);
        rvSearchHistory.setVisibility(GONE);
        layoutEmptyHistory.setVisibility(GONE);
        // The keyword is saved before the request, so it stays in history even if the search
        // fails.
        dataSource.add(keyword);
        api.searchResourcePackages(firstCategoryId, keyword, isFilterCategory ? 1 : 0)
                .map(new Function<List<EditorResourcePackageInfo>, List<EditorResourcePackageInfo>>() {
                    @Override
                    public List<EditorResourcePackageInfo> apply(List<EditorResourcePackageInfo> editorResourcePackageInfos) throws Exception {
                        // Walks backwards so removing an entry does not shift the indexes still to
                        // be visited; for [A empty, B, C empty], i=2 removes C, i=1 keeps B, i=0
                        // removes A, leaving [B].
                        for (int i = editorResourcePackageInfos.size() - 1; i >= 0; i--) {
                            if (CollectionUtils.isEmpty(editorResourcePackageInfos.get(i).resources)) {
                                editorResourcePackageInfos.remove(i);
                            }
                        }
                        return editorResourcePackageInfos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxHelper.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows a state layout over the grid when the subscription starts, until
                        // doOnNext shows content or doOnError shows the failure view.
                        statefulView.showStateful(new StatefulLayout2());
                    }
                })
                .map(new Function<List<EditorResourcePackageInfo>, Pair<Integer, List<Object>>>() {
                    @Override
                    public Pair<Integer, List<Object>> apply(List<EditorResourcePackageInfo> editorResourcePackageInfos) throws Exception {
                        // Flattens packages into rows: each package object is followed by its
                        // resources wrapped as ResourceItem, so the span lookup and the typed
                        // adapters can tell rows apart.
                        List<Object> totalList = new ArrayList<>();
                        for (EditorResourcePackageInfo info : editorResourcePackageInfos) {
                            if (!CollectionUtils.isEmpty(info.resources)) {
                                totalList.add(info);
                                //超过5个还显示剩余的
                                if (info.resources.size() >= 5 && info.allAtomCount > 5) {
                                    for (int i = 0; i < 4; i++) {
                                        totalList.add(new ResourceItem(info.resources.get(i), info));
                                    }
                                    // The Pair's first value is the package's full count, which
                                    // MoreResourceAdapter prints on the last cell.
                                    totalList.add(Pair.create(info.allAtomCount, new ResourceItem(info.resources.get(4), info)));
                                } else {
                                    for (EditorResourceInfo rItem : info.resources) {
                                        totalList.add(new ResourceItem(rItem, info));
                                    }
                                }
                            }

                        }
                        // The total shown in the header is the number of packages left after empty
                        // ones were removed, not the number of rows.
                        return Pair.create(editorResourcePackageInfos.size(), totalList);
                    }
                })
                .doOnNext(pair -> {
                    // Runs on the main thread because observeOn precedes this step.
                    statefulView.showContent();
                    // reset the header with the new total
                    resultAdapter.getHeaders().clear();
                    resultAdapter.getHeaders().add(pair.first);
                    resultAdapter.getItems().setItems(pair.second);
                    resultAdapter.notifyDataSetChanged();
                })
                .doOnError(e -> {
                    LogUtils.e(e);
                    ToastUtils.show(ThrowableUtils.getMessage(e));
                    // Retry calls search again with the same keyword, which re-saves it and
                    // repeats the whole request.
                    statefulView.showStateful(new FailureStateView(new RetryListener() {
                        @Override
                        public void retry() {
                            search(keyword);
                        }
                    }));
                }).subscribe();
    }

    /**
     * All three areas are hidden first, so neither history nor the empty layout shows until the
     * store emits.
     */
    private void showHistory() {
        rvSearchResult.setVisibility(GONE);
        rvSearchHistory.setVisibility(GONE);
        layoutEmptyHistory.setVisibility(GONE);

        dataSource.getHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxHelper.bindView(this))
                .doOnNext(list -> {
                    // An empty list shows the empty-history layout; otherwise the adapter's items
                    // are replaced wholesale with the stored list.
                    if (list.isEmpty()) {
                        layoutEmptyHistory.setVisibility(VISIBLE);
                        rvSearchHistory.setVisibility(GONE);
                    } else {
                        rvSearchHistory.setVisibility(VISIBLE);
                        historyAdapter.getItems().clear();
                        historyAdapter.getItems().addAll(list);
                        historyAdapter.notifyDataSetChanged();
                    }
                })
                .doOnError(e -> {
                    LogUtils.e(e);
                    ToastUtils.show(ThrowableUtils.getMessage(e));
                })
                .subscribe();
    }


    public void update() {
    }

    /**
     * Copies the new bought flag onto every listed package with the same id (TextUtils.equals also
     * matches two null ids), then rebinds so title rows recheck isShouldBuy; it does nothing while
     * the result grid is hidden.
     */
    public void updateBuyStatus(EditorResourcePackageInfo info) {
        if (info != null && rvSearchResult != null && rvSearchResult.isShown()) {
            for (int i = 0; i < resultAdapter.getItems().size(); i++) {
                Object item = resultAdapter.getItems().get(i);
                if (item instanceof EditorResourcePackageInfo) {
                    EditorResourcePackageInfo packageInfo = (EditorResourcePackageInfo) item;
                    if (TextUtils.equals(packageInfo.id, info.id)) {
                        packageInfo.hasBuy = info.hasBuy;
                    }
                }
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the view has no parent; otherwise the keyboard is hidden before removal in
     * both the immediate and the animated path.
     */
    public void close() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            KeyboardUtils.hideSoftInput(searchTabView.getEtSearch());

            if (!mCloseAnimateEnabled) {
                parent.removeView(BgSearchResourceView.this);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onResult(BgSearchResourceView.this);
                }
                return;
            }

            final View rootLayout = findViewById(R.id.root_layout);
            // Slides the root layout down by its own height over 200 ms before removal.
            rootLayout.animate().translationY(rootLayout.getHeight())
                    .setDuration(200L).withEndAction(() -> {
                // Translation is reset so the view appears in place if it is added to a parent
                // again.
                rootLayout.setTranslationY(0);
                // Removes only if the view still sits in the parent captured at the start, in case
                // it was moved or removed during the animation.
                if (getParent() == parent) {
                    parent.removeView(BgSearchResourceView.this);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onResult(BgSearchResourceView.this);
                }
            }).start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the slide-down so the animator does not keep running after the view leaves the
        // window.
        findViewById(R.id.root_layout).animate().cancel();
        super.onDetachedFromWindow();
    }

    public void setCloseAnimateEnabled(boolean closeAnimateEnabled) {
        mCloseAnimateEnabled = closeAnimateEnabled;
    }

    public void setOnDismissListener(ResultCallback<BgSearchResourceView> onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnResourceClickListener(OnResourceClickListener listener) {
        this.mOnResourceClickListener = listener;
    }

    /**
     * Header row: the Integer total is rendered between two string resources, with the number in a
     * fixed highlight colour.
     */
    public static class ResourceTotalAdapter extends BaseResourceAdapter<Integer> {

        public ResourceTotalAdapter(boolean isDark) {
            super(isDark);
        }

        @Override
        public int getItemViewType(Integer item) {
            return R.layout.short_video_item_menu_search_resource_total;
        }

        @Override
        public void bind(ViewHelper holder, Integer item, int position) {
            if (isDark) {
                holder.setTextColor(R.id.tv_name, holder.itemView.getResources().getColor(R.color.color_5a5f66));
            }
            holder.setText(R.id.tv_name, new HtmlStringBuilder()
                    .appendStr(ResourceHelper.getString(R.string.bg_search_tip_chuman))
                    .appendColorStr("#FC6970", String.valueOf(item))
                    .appendStr(ResourceHelper.getString(R.string.bg_search_num)).build());

        }
    }

    /**
     * Holds the theme flag so each subclass can pick dark colours or sizes in bind.
     */
    public abstract static class BaseResourceAdapter<T> extends ItemViewDelegate<T> {

        public boolean isDark;

        public BaseResourceAdapter(boolean isDark) {
            this.isDark = isDark;
        }

    }

    /**
     * Package title row with name and discounted price; one listener (this) serves every buy
     * button, so each button carries its package as a tag.
     */
    public class PackageNameAdapter extends BaseResourceAdapter<EditorResourcePackageInfo> implements View.OnClickListener {

        public PackageNameAdapter(boolean isDark) {
            super(isDark);
        }

        @Override
        public void bind(ViewHelper holder, EditorResourcePackageInfo item, int position) {
            if (isDark) {
                holder.setTextColor(R.id.tv_name, Color.WHITE);
                holder.setTextColor(R.id.tv_price, Color.WHITE);
            }
            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_price, new HtmlStringBuilder()
                    .appendDrawable(R.drawable.coin_normal_24)
                    .appendSpace().appendValue(item.discountPrice).build());

            // The tag is set on every bind because recycled rows would otherwise keep a previous
            // package.
            holder.setTag(R.id.tv_buy, item);
            holder.setOnClickListener(R.id.tv_buy, this);

            // Price and buy button appear together only when the package still needs buying.
            if (item.isShouldBuy()) {
                holder.setVisible(R.id.tv_price, true);
                holder.setVisible(R.id.tv_buy, true);
            } else {
                holder.setVisible(R.id.tv_price, false);
                holder.setVisible(R.id.tv_buy, false);
            }

        }

        @Override
        public int getItemViewType(EditorResourcePackageInfo item) {
            return R.layout.short_video_item_menu_search_resource_package_name;
        }

        @Override
        public void onClick(View v) {
            // Reads the package back from the tag set in bind; an untagged button does nothing.
            EditorResourcePackageInfo info = (EditorResourcePackageInfo) v.getTag();
            if (info != null) {
                // Loads the coin balance and opens the buy dialog with it on the main thread;
                // errors are logged and shown as a toast.
                loadUserCoins().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer coins) throws Exception {
                        showBuyCloudPackageDialog(info, coins);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable);
                        ToastUtils.show(ThrowableUtils.getMessage(throwable));
                    }
                });
            }

        }
    }

    /**
     * Single thumbnail cell with an optional count badge.
     */
    public static class ResourceColumnAdapter extends BaseResourceAdapter<ResourceItem> {
        /**
         * Computed once, when the class is initialised, as one fifth of the screen width, and used
         * as the width and height of the requested thumbnail.
         */
        public static final int itemSize = DisplayUtils.getScreenWidth() / 5;
        public int cornerRadius = 0;

        public ResourceColumnAdapter(boolean isDark) {
            super(isDark);
            if (isDark) {
                cornerRadius = ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_8);
            }
        }

        @Override
        public int getItemViewType(ResourceItem item) {
            return R.layout.short_video_item_menu_search_resource_column;
        }

        @Override
        public void bind(ViewHelper holder, ResourceItem item, int position) {
            ImageView sdvCover = (ImageView) holder.getView(R.id.sdv_cover);
            sdvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(holder.getContext()).setModel(ImageUrlProvider.DelegatingImageUrlProvider
                    .getThumbnailPath(item.resource.thumbnail, itemSize, itemSize))
                    .setPlaceholderResId(R.drawable.short_video_bg_res_default).setErrorResId(R.drawable.short_video_bg_res_default)
                    .into(sdvCover);


            // Dark mode drops the cover background and uses a fixed square badge with its own
            // rounded background.
            if (isDark) {
                sdvCover.setBackground(null);
                View viewID = holder.getView(R.id.tv_number);
                ViewGroup.LayoutParams layoutParams = viewID.getLayoutParams();
                layoutParams.height = layoutParams.width = ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_26);
                holder.setBackgroundRes(R.id.tv_number, R.drawable.bg_transparent50_corner_leftbottom_8px_righttop_8px);
            }

            // The badge count starts at childrenCount and is replaced by the list size when a list
            // is present: childrenCount 3 with no list shows "3", while a one-item list gives 1
            // and hides the badge.
            int total = item.resource.childrenCount;
            if (!CollectionUtils.isEmpty(item.resource.list)) {
                total = item.resource.list.size();
            }
            holder.setText(R.id.tv_number, String.valueOf(total));
            holder.setVisible(R.id.tv_number, total > 1);
        }
    }

    /**
     * Pairs a resource with its package, so a thumbnail click can report the package rather than
     * the single resource.
     */
    public static class ResourceItem {
        public final EditorResourceInfo resource;
        public final EditorResourcePackageInfo packageInfo;

        public ResourceItem(EditorResourceInfo resource, EditorResourcePackageInfo packageInfo) {
            this.resource = resource;
            this.packageInfo = packageInfo;
        }
    }

    /**
     * Receives the tapped package and the cloud-space flag given to the constructor.
     */
    public interface OnResourceClickListener {
        void onResourceClicked(EditorResourcePackageInfo info, boolean isFromCloudSpace);
    }

    /**
     * Last cell of a truncated package: the fifth thumbnail with the package's full count.
     */
    public static class MoreResourceAdapter extends BaseResourceAdapter<Pair<Integer, ResourceItem>> {
        public static final int itemSize = DisplayUtils.getScreenWidth() / 5;
        public int cornerRadius = 0;

        public MoreResourceAdapter(boolean isDark) {
            super(isDark);
            if (isDark) {
                cornerRadius = ResourceHelper.getDimensionPixelSize(R.dimen.cm_px_8);
            }
        }

        @Override
        public int getItemViewType(Pair<Integer, ResourceItem> item) {
            return R.layout.short_video_bg_item_menu_search_resource_column_more;
        }

        @Override
        public void bind(ViewHelper holder, Pair<Integer, ResourceItem> item, int position) {
            ImageView sdvCover = (ImageView) holder.getView(R.id.sdv_cover);
            ImageLoader.with(holder.getContext())
                    .setModel(ImageUrlProvider.DelegatingImageUrlProvider
                            .getThumbnailPath(item.second.resource.thumbnail, itemSize, itemSize))
                    .setPlaceholderResId(R.drawable.img_default_dark_128).setErrorResId(R.drawable.img_default_dark_128)
                    .into(sdvCover);

            // Prints the Pair's first value, allAtomCount, followed by a fixed suffix.
            holder.setText(R.id.tv_number, String.valueOf(item.first) + "张 >");

        }

    }
}
