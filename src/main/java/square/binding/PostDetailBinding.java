/*
 * Wraps the square_activity_post_detail layout, whose root is a FrameLayout, without resolving any
 * child views. inflate creates the layout, and bind only checks the root for null before casting
 * it.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtevex.avacut.square.R;

public final class PostDetailBinding {
    public final FrameLayout rootView;

    private PostDetailBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PostDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PostDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.square_activity_post_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PostDetailBinding bind(View rootView) {
        // Without this check, a null root would pass the cast without error and be stored in the
        // binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new PostDetailBinding((FrameLayout) rootView);
    }
}
