/*
 * Binds the views of the character_dialog_fragment_create_main_ava layout, whose root is a
 * ConstraintLayout, into one holder of final fields. inflate creates the view tree, adds it to a
 * parent on request, and hands the root to bind. bind resolves each child by ID in a fixed order
 * and throws on the first one that is absent.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.character.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class CreateMainAvaBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Looked up by R.id.bg1, so renaming this field does not change which view it holds. It is
     * typed as a plain View, so no cast is applied.
     */
    @NonNull
    public final View bg;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final RecyclerView rvBodies;

    @NonNull
    public final StatefulView statefulView;

    private CreateMainAvaBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
            @NonNull ImageView ivTitle, @NonNull RecyclerView rvBodies,
            @NonNull StatefulView statefulView) {
        this.root = rootView;
        this.bg = bg;
        this.ivTitle = ivTitle;
        this.rvBodies = rvBodies;
        this.statefulView = statefulView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CreateMainAvaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so layout params are generated for the root. The false flag leaves
        // attaching to the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.character_dialog_fragment_create_main_ava, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateMainAvaBinding bind(@NonNull View rootView) {
        // Each lookup writes its ID here before searching, so breaking out of the labeled block
        // leaves the failing ID for getResourceName.
        int id;
        missingId: {
            id = R.id.bg1;
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.rv_bodies;
            RecyclerView rvBodies = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvBodies == null) {
                break missingId;
            }

            id = R.id.stateful_view;
            StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
            if (statefulView == null) {
                break missingId;
            }

            // Root is cast to ConstraintLayout only after all four children are found, and a root
            // of another type throws ClassCastException.
            return new CreateMainAvaBinding((ConstraintLayout) rootView, bg, ivTitle, rvBodies,
                    statefulView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
