/*
 * Holds typed references to the recycler view and stateful view of the list_stateful layout, whose
 * root is a FrameLayout. inflate creates and optionally attaches the layout, then hands it to
 * bind. bind either returns a complete holder or throws a NullPointerException naming the first
 * missing view id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class ListStatefulBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StatefulView statefulView;

    private ListStatefulBinding(@NonNull FrameLayout rootView,
                                @NonNull RecyclerView recyclerView, @NonNull StatefulView statefulView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.statefulView = statefulView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListStatefulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_stateful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListStatefulBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves the labeled block with id still set to the lookup that failed, which
        // the message below reports.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.statefulView;
            StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(rootView, id);
            if (statefulView == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a FrameLayout throws
            // ClassCastException here.
            return new ListStatefulBinding((FrameLayout) rootView, recyclerView, statefulView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
