/*
 * Binds the fragment_plot layout to a ConstraintLayout root plus two required children, rv_content
 * and stateful_view, creating the tree through inflate and resolving the children through bind,
 * which throws on the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.walk.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlotBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView rvContent;

    public final StatefulView statefulView;

    /**
     * Private; bind calls it only after both children are found.
     */
    private FragmentPlotBinding(ConstraintLayout rootView, RecyclerView rvContent,
            StatefulView statefulView) {
        this.rootView = rootView;
        this.rvContent = rvContent;
        this.statefulView = statefulView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPlotBinding inflate(LayoutInflater inflater) {
        return FragmentPlotBinding.inflate(inflater, null, false);
    }

    public static FragmentPlotBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Inflates without attaching; when attachToRoot is true, parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.fragment_plot, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return FragmentPlotBinding.bind(root);
    }

    public static FragmentPlotBinding bind(View rootView) {
        int id;
        // The lookups run in order: a missing rv_content is reported even when stateful_view is
        // also missing.
        missingId: {
            id = R.id.rv_content;
            RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvContent != null) {
                id = R.id.stateful_view;
                StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
                if (statefulView != null) {
                    return new FragmentPlotBinding((ConstraintLayout) rootView, rvContent, statefulView);
                }
            }
        }
        // Example: with rv_content present but stateful_view absent, id is R.id.stateful_view and
        // the message ends in id/stateful_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
