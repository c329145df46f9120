/*
 * Gives typed access to the children of a plot fragment screen: a title bar, a category list, a
 * content pager, a stateful view, a fragment image with its count text, and two background views.
 * bind finds these eight children by id in field order and casts each to its declared type. It
 * throws a NullPointerException naming the first id absent, and the root must be a
 * ConstraintLayout. inflate builds the tree from one fixed layout and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.walk.R;
import com.evneren.lib.app.component.ui.pager.CanScrollViewPager;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class PlotFragmentBinding {
    public final @NonNull ConstraintLayout rootView;
    public final @NonNull ImageView ivFragment;
    public final @NonNull RecyclerView rvCategory;
    public final @NonNull StatefulView statefulView;
    public final @NonNull TitleBar titleBar;
    public final @NonNull TextView tvFragmentCount;
    /**
     * vBgContent and vBgPb are plain View fields, so their lookups skip the cast.
     */
    public final @NonNull View vBgContent;
    public final @NonNull View vBgPb;
    public final @NonNull CanScrollViewPager vpContent;

    /**
     * Private; bind is the only creator and passes the arguments in this exact order.
     */
    private PlotFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivFragment,
            @NonNull RecyclerView rvCategory,
            @NonNull StatefulView statefulView,
            @NonNull TitleBar titleBar,
            @NonNull TextView tvFragmentCount,
            @NonNull View vBgContent,
            @NonNull View vBgPb,
            @NonNull CanScrollViewPager vpContent
    ) {
        this.rootView = rootView;
        this.ivFragment = ivFragment;
        this.rvCategory = rvCategory;
        this.statefulView = statefulView;
        this.titleBar = titleBar;
        this.tvFragmentCount = tvFragmentCount;
        this.vBgContent = vBgContent;
        this.vBgPb = vBgPb;
        this.vpContent = vpContent;
    }

    public static @NonNull PlotFragmentBinding bind(@NonNull View view) {
        // id always holds the id of the lookup in progress, so the error names the missing view
        int id = R.id.iv_fragment;
        // For example, a layout lacking only title_bar passes three lookups, then breaks with id
        // at title_bar.
        missingView: {
            ImageView ivFragment = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivFragment == null) break missingView;
            id = R.id.rv_category;
            RecyclerView rvCategory = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvCategory == null) break missingView;
            id = R.id.stateful_view;
            StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(view, id);
            if (statefulView == null) break missingView;
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
            if (titleBar == null) break missingView;
            id = R.id.tv_fragment_count;
            TextView tvFragmentCount = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvFragmentCount == null) break missingView;
            id = R.id.v_bg_content;
            View vBgContent = ViewBindings.findChildViewById(view, id);
            if (vBgContent == null) break missingView;
            id = R.id.v_bg_pb;
            View vBgPb = ViewBindings.findChildViewById(view, id);
            if (vBgPb == null) break missingView;
            id = R.id.vp_content;
            // A child with the right id but a different class fails this cast with
            // ClassCastException rather than the missing-view error; the same holds for each cast
            // lookup above.
            CanScrollViewPager vpContent = (CanScrollViewPager) ViewBindings.findChildViewById(view, id);
            if (vpContent == null) break missingView;
            // The root cast happens only after all eight lookups succeed.
            return new PlotFragmentBinding(
                (ConstraintLayout) view,
                ivFragment,
                rvCategory,
                statefulView,
                titleBar,
                tvFragmentCount,
                vBgContent,
                vBgPb,
                vpContent
            );
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static @NonNull PlotFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the view stays detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    public static @NonNull PlotFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // root is given only for layout params, with attach false; the add below needs a non-null
        // root when attachToRoot is true.
        View view = inflater.inflate(R.layout.activity_plot_fragment, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the view bind received, cast to ConstraintLayout.
     */
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }
}
