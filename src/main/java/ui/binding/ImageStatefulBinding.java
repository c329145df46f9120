/*
 * Holds typed references to the views of the image_stateful layout. inflate creates the layout,
 * attaches it only on request and passes it to bind. bind looks up imageView, simpleImageView and
 * statefulView by id in that order and builds the holder only when all three exist. Otherwise it
 * throws a NullPointerException that names the first id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class ImageStatefulBinding {
    public final ConstraintLayout root;

    public final ImageView imageView;

    public final SimpleImageView simpleImageView;

    public final StatefulView statefulView;

    private ImageStatefulBinding(
            ConstraintLayout root,
            ImageView imageView,
            SimpleImageView simpleImageView,
            StatefulView statefulView) {
        this.root = root;
        this.imageView = imageView;
        this.simpleImageView = simpleImageView;
        this.statefulView = statefulView;
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * With no parent, the root's layout parameters from the layout file have no parent to resolve
     * against.
     */
    public static ImageStatefulBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflates against parent without attaching, so the returned view is the layout root, then
     * adds it by hand. attachToParent true with a null parent throws at addView.
     */
    public static ImageStatefulBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_stateful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always holds the last id tried, so the error names the first missing view. For example,
     * if simpleImageView is absent, the message names R.id.simpleImageView and statefulView is
     * never looked up.
     */
    public static ImageStatefulBinding bind(View rootView) {
        int id = R.id.imageView;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.simpleImageView;
            SimpleImageView simpleImageView = (SimpleImageView) ViewFinder.findChildViewById(rootView, id);
            if (simpleImageView != null) {
                id = R.id.statefulView;
                StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(rootView, id);
                if (statefulView != null) {
                    // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
                    return new ImageStatefulBinding((ConstraintLayout) rootView, imageView, simpleImageView, statefulView);
                }
            }

        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
