/*
 * Gives typed access to the children of a dialog layout: a background image and a skip text. The
 * inflate overloads build the view tree from one fixed layout and pass it to bind. bind finds each
 * required child by id, in field order, and either returns the holder or throws an error naming
 * the first child it could not find. The root view fills both the rootView and clInner fields.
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

import com.valtevex.avakuma.walk.R;

import androidx.viewbinding.ViewBindings;

public final class CyvoBexDialogBinding {
    public final @NonNull ConstraintLayout rootView;
    public final @NonNull ConstraintLayout clInner;
    public final @NonNull ImageView ivBg;
    public final @NonNull TextView tvSkip;

    private CyvoBexDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clInner,
            @NonNull ImageView ivBg,
            @NonNull TextView tvSkip
    ) {
        this.rootView = rootView;
        this.clInner = clInner;
        this.ivBg = ivBg;
        this.tvSkip = tvSkip;
    }

    public static @NonNull CyvoBexDialogBinding bind(@NonNull View view) {
        // Casting before any lookup means a root that is not a ConstraintLayout fails with
        // ClassCastException, not with the missing-view error.
        ConstraintLayout root = (ConstraintLayout) view;
        // id always holds the id of the lookup in progress, so the error names the missing view
        int id = R.id.iv_bg;
        missingView: {
            ImageView ivBg = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivBg == null) break missingView;
            id = R.id.tv_skip;
            TextView tvSkip = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSkip == null) break missingView;
            // root is passed twice, so rootView and clInner point to the same layout object.
            return new CyvoBexDialogBinding(
                root,
                root,
                ivBg,
                tvSkip
            );
        }
        // Reached only after a break; getResourceName turns the id of the failed lookup into its
        // full resource name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static @NonNull CyvoBexDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull CyvoBexDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // The parent is given, with attach false, only so the inflater can build layout params for
        // the view; adding happens below, so passing attachToRoot true needs a non-null root.
        View view = inflater.inflate(R.layout.dialog_plot_dialogue, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }
}
