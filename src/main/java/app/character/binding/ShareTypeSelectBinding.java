/*
 * Binds the dialog_character_share_type_select layout, whose root is a ConstraintLayout, to typed
 * fields: a close control, three type-choice images and a background view. inflate builds the tree
 * unattached, adds it to the parent on request, and hands the root to bind. bind resolves the five
 * children by ID and throws an exception naming the first one missing.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.character.R;
import com.evneren.lib.app.component.ui.image.StateImageView;

import androidx.viewbinding.ViewBindings;

public final class ShareTypeSelectBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * bind casts the view at iv_close to StateImageView, so a different view type there throws
     * ClassCastException.
     */
    @NonNull
    public final StateImageView ivClose;

    @NonNull
    public final ImageView ivTypeGif;

    @NonNull
    public final ImageView ivTypeImage;

    @NonNull
    public final ImageView ivTypeVideo;

    /**
     * A plain View with no cast, so any view type at v_bg binds.
     */
    @NonNull
    public final View vBg;

    private ShareTypeSelectBinding(@NonNull ConstraintLayout rootView,
            @NonNull StateImageView ivClose, @NonNull ImageView ivTypeGif,
            @NonNull ImageView ivTypeImage, @NonNull ImageView ivTypeVideo, @NonNull View vBg) {
        this.root = rootView;
        this.ivClose = ivClose;
        this.ivTypeGif = ivTypeGif;
        this.ivTypeImage = ivTypeImage;
        this.ivTypeVideo = ivTypeVideo;
        this.vBg = vBg;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShareTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent only for layout params. Attaching happens below when
        // requested and requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_character_share_type_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareTypeSelectBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the exception after the block can name the missing
        // view.
        int id;
        missingId: {
            id = R.id.iv_close;
            StateImageView ivClose = (StateImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_type_gif;
            ImageView ivTypeGif = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTypeGif == null) {
                break missingId;
            }

            id = R.id.iv_type_image;
            ImageView ivTypeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTypeImage == null) {
                break missingId;
            }

            id = R.id.iv_type_video;
            ImageView ivTypeVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTypeVideo == null) {
                break missingId;
            }

            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            // The ConstraintLayout cast of root happens only after all five children are found.
            return new ShareTypeSelectBinding((ConstraintLayout) rootView, ivClose, ivTypeGif,
                    ivTypeImage, ivTypeVideo, vBg);
        }
        // Resolves the numeric ID to its resource name for a readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
