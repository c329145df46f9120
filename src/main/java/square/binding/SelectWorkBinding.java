/*
 * Binds the activity_select_work layout, rooted at a ConstraintLayout, to a content list, a state
 * view and a title bar. Both inflate overloads delegate to bind. bind resolves rv_content,
 * sfv_state and title_bar in order and builds the binding only when every lookup succeeds.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;
import androidx.viewbinding.ViewBindings;

public final class SelectWorkBinding {
    public final ConstraintLayout rootView;

    /**
     * Filled from R.id.rv_content; the field name does not follow the ID, so search the layout for
     * rv_content when changing this view.
     */
    public final RecyclerView contentList;

    /**
     * Filled from R.id.sfv_state, again under a field name that differs from the ID.
     */
    public final StatefulView stateView;

    public final TitleBar titleBar;

    private SelectWorkBinding(ConstraintLayout rootView, RecyclerView contentList,
                              StatefulView stateView, TitleBar titleBar) {
        this.rootView = rootView;
        this.contentList = contentList;
        this.stateView = stateView;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SelectWorkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectWorkBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // Attach is false here, so inflate returns the new root. The later addView performs any
        // attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_select_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectWorkBinding bind(View rootView) {
        int id = R.id.rv_content;
        RecyclerView contentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (contentList != null) {
            id = R.id.sfv_state;
            StatefulView stateView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
            if (stateView != null) {
                id = R.id.title_bar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    return new SelectWorkBinding((ConstraintLayout) rootView, contentList, stateView, titleBar);
                }
            }
        }
        // Reached when any lookup returns null, with id naming that lookup. For example, the
        // message names sfv_state when only rv_content was found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
