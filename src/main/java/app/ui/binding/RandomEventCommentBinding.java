/*
 * Gives typed access to a comment screen's list, stateful view and title bar. bind looks up the
 * three children in that order and throws a NullPointerException naming the first id absent; only
 * after that is the root cast to ConstraintLayout. inflate builds the tree from one fixed layout
 * and hands it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.walk.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class RandomEventCommentBinding {
    public final @NonNull ConstraintLayout rootView;
    public final @NonNull RecyclerView rvContent;
    public final @NonNull StatefulView statefulView;
    public final @NonNull TitleBar titleBar;

    private RandomEventCommentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvContent,
            @NonNull StatefulView statefulView,
            @NonNull TitleBar titleBar
    ) {
        this.rootView = rootView;
        this.rvContent = rvContent;
        this.statefulView = statefulView;
        this.titleBar = titleBar;
    }

    public static @NonNull RandomEventCommentBinding bind(@NonNull View view) {
        // id always holds the id of the lookup in progress, so the error names the missing view
        int id = R.id.rv_content;
        // For example, if stateful_view is absent, the list lookup succeeds, id is left at
        // stateful_view, and the thrown message names it; title_bar is never checked.
        missingView: {
            RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvContent == null) break missingView;
            id = R.id.stateful_view;
            StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(view, id);
            if (statefulView == null) break missingView;
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
            if (titleBar == null) break missingView;
            // A root that is not a ConstraintLayout fails here with ClassCastException, after all
            // lookups have passed.
            return new RandomEventCommentBinding(
                (ConstraintLayout) view,
                rvContent,
                statefulView,
                titleBar
            );
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static @NonNull RandomEventCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the view stays detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    public static @NonNull RandomEventCommentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // root is given only for layout params; the add below needs a non-null root when
        // attachToRoot is true.
        View view = inflater.inflate(R.layout.activity_random_event_comment, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }
}
