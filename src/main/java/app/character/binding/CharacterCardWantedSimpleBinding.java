/*
 * Binds a fragment layout whose root is a ConstraintLayout holding one share view, and lets
 * callers inflate it with or without attaching it to a parent.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.character.R;
import com.valtevex.avacut.character.share.view.WantedSimpleShareView;

import androidx.viewbinding.ViewBindings;

public final class CharacterCardWantedSimpleBinding {
    public final ConstraintLayout root;

    public final WantedSimpleShareView shareView;

    private CharacterCardWantedSimpleBinding(ConstraintLayout root, WantedSimpleShareView shareView) {
        this.root = root;
        this.shareView = shareView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static CharacterCardWantedSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the new root is returned instead of the parent, then
        // attaches it by hand; parent must be non-null when attachToParent is true or addView
        // throws.
        View root = inflater.inflate(R.layout.fragment_character_card_wanted_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return CharacterCardWantedSimpleBinding.bind(root);
    }

    public static CharacterCardWantedSimpleBinding bind(View view) {
        int id;
        id = R.id.ssv_content;
        WantedSimpleShareView shareView = (WantedSimpleShareView) ViewBindings.findChildViewById(view, id);
        if (shareView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        // Assumes the bound view is itself the layout root; a view that is not a ConstraintLayout
        // throws ClassCastException here, after the child lookup has already passed.
        return new CharacterCardWantedSimpleBinding((ConstraintLayout) view,
                shareView);
    }
}
