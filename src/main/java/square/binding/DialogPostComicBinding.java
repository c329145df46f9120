/*
 * Binds the dialog_post_and_comic layout to its two StateImageView children and a background view.
 * Both inflate overloads end in bind, which looks up iv_comic, iv_post and v_bg in that order. It
 * builds an instance only when all three exist, and it casts the root to ConstraintLayout as the
 * last step.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.image.StateImageView;
import androidx.viewbinding.ViewBindings;

public final class DialogPostComicBinding {
    public final ConstraintLayout rootView;

    public final StateImageView comicImage;

    public final StateImageView postImage;

    public final View vBg;

    private DialogPostComicBinding(ConstraintLayout rootView, StateImageView comicImage,
                                   StateImageView postImage, View vBg) {
        this.rootView = rootView;
        this.comicImage = comicImage;
        this.postImage = postImage;
        this.vBg = vBg;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogPostComicBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attachment, so the inflated root stands alone and the caller
        // must place it.
        return inflate(inflater, null, false);
    }

    public static DialogPostComicBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_post_and_comic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogPostComicBinding bind(View rootView) {
        int id = R.id.iv_comic;
        StateImageView comicImage = (StateImageView) ViewBindings.findChildViewById(rootView, id);
        if (comicImage != null) {
            id = R.id.iv_post;
            StateImageView postImage = (StateImageView) ViewBindings.findChildViewById(rootView, id);
            if (postImage != null) {
                id = R.id.v_bg;
                // Kept as a plain View with no cast, so any view type found under v_bg is
                // accepted.
                View vBg = ViewBindings.findChildViewById(rootView, id);
                if (vBg != null) {
                    return new DialogPostComicBinding((ConstraintLayout) rootView, comicImage, postImage, vBg);
                }
            }
        }
        // Turns the failing numeric ID back into its resource name for the exception message, e.g.
        // iv_post when only iv_comic was found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
