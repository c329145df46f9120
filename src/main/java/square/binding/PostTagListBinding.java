/*
 * Binds the square_activity_post_tag_list layout, rooted at a StatusInsetRelativeLayout, to a
 * fragment container, an image view and a title bar. inflate builds the layout with attachment
 * deferred, optionally adds it to parent, and passes the new root to bind. bind resolves
 * fcv_post_list, iv_create_post and v_title_bar in turn. It throws a NullPointerException naming
 * the first ID it cannot find.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentContainerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.statusbar.StatusInsetRelativeLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;
import androidx.viewbinding.ViewBindings;

public final class PostTagListBinding {
    public final StatusInsetRelativeLayout rootView;

    /**
     * The container view is resolved from fcv_post_list; the binding only stores it and adds no
     * fragment to it.
     */
    public final FragmentContainerView fcvPostList;

    public final ImageView ivCreatePost;

    public final TitleBar vTitleBar;

    private PostTagListBinding(StatusInsetRelativeLayout rootView,
                               FragmentContainerView fcvPostList, ImageView ivCreatePost, TitleBar vTitleBar) {
        this.rootView = rootView;
        this.fcvPostList = fcvPostList;
        this.ivCreatePost = ivCreatePost;
        this.vTitleBar = vTitleBar;
    }

    public StatusInsetRelativeLayout getRoot() {
        return rootView;
    }

    public static PostTagListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PostTagListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.square_activity_post_tag_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PostTagListBinding bind(View rootView) {
        int id = R.id.fcv_post_list;
        FragmentContainerView fcvPostList = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
        if (fcvPostList != null) {
            id = R.id.iv_create_post;
            ImageView ivCreatePost = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCreatePost != null) {
                id = R.id.v_title_bar;
                TitleBar vTitleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                if (vTitleBar != null) {
                    // The root is cast only after all three children are found, so a wrong root
                    // type shows up only when the layout is otherwise complete.
                    return new PostTagListBinding((StatusInsetRelativeLayout) rootView, fcvPostList, ivCreatePost, vTitleBar);
                }
            }
        }
        // If fcv_post_list itself is missing, id still holds that first value, so the message
        // names fcv_post_list.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
