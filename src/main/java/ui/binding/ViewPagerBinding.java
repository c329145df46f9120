/*
 * Wraps the view_pager layout: a FrameLayout root holding one ViewPager2. inflate creates the
 * layout and optionally attaches it, then passes it to bind. bind finds the pager by id and throws
 * a NullPointerException naming that id when it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import views.ViewFinder;

public final class ViewPagerBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ViewPager2 viewPager;

    private ViewPagerBinding(@NonNull FrameLayout rootView,
                             @NonNull ViewPager2 viewPager) {
        this.root = rootView;
        this.viewPager = viewPager;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the root is added with addView
        // after inflating.
        View root = inflater.inflate(R.layout.view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPagerBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, id is always R.id.viewPager when the break is taken.
        missingId: {
            id = R.id.viewPager;
            ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, even when the pager
            // is found.
            return new ViewPagerBinding((FrameLayout) rootView, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
