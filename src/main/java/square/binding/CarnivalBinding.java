/*
 * Holds typed references to the list, refresh wrapper and state view of the fragment_carnival
 * layout, whose root is a ConstraintLayout. inflate builds the layout, optionally adds it to a
 * parent, then hands the new root to bind. bind resolves each child by ID and stops at the first
 * one it cannot find.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import androidx.viewbinding.ViewBindings;

public final class CarnivalBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final DPRefreshLayout refreshLayout;

    public final StatefulView statefulView;

    private CarnivalBinding(ConstraintLayout rootView, RecyclerView recyclerView,
                            DPRefreshLayout refreshLayout, StatefulView statefulView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statefulView = statefulView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CarnivalBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating with attach set to false makes the call return the new layout root rather than
        // parent, so bind always receives the root. Attaching is done afterwards by addView, which
        // throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_carnival, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CarnivalBinding bind(View rootView) {
        // id is overwritten before each lookup, so on failure it holds the first ID not found. For
        // example, if refresh_layout is absent, the exception message names refresh_layout.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.refresh_layout;
            DPRefreshLayout refreshLayout = (DPRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                id = R.id.stateful_view;
                StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
                if (statefulView != null) {
                    return new CarnivalBinding((ConstraintLayout) rootView, recyclerView, refreshLayout, statefulView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
