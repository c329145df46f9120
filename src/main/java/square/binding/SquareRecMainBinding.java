/*
 * Binds the fragment_square_rec_main layout, rooted at a FrameLayout, to a tab container, a
 * TabLayout and a ScrollConflictViewPager. inflate creates the view tree and passes its root to
 * bind. bind checks tab_container, tabLayout and vp_content in that order and throws a
 * NullPointerException naming the first one that is missing.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtevex.avacut.square.R;
import com.valtevex.avacut.square.rec.ScrollConflictViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBindings;

public final class SquareRecMainBinding {
    public final FrameLayout rootView;

    /**
     * A FrameLayout found below the root under tab_container, and a separate view from rootView
     * even though both have the same type.
     */
    public final FrameLayout tabContainer;

    public final TabLayout tabLayout;

    public final ScrollConflictViewPager vpContent;

    private SquareRecMainBinding(FrameLayout rootView, FrameLayout tabContainer, TabLayout tabLayout,
                                 ScrollConflictViewPager vpContent) {
        this.rootView = rootView;
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.vpContent = vpContent;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SquareRecMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SquareRecMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // Attach is false, so the returned view is the layout root that bind requires. The parent
        // is still passed to inflate, and any attaching happens afterwards through addView.
        View root = inflater.inflate(R.layout.fragment_square_rec_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SquareRecMainBinding bind(View rootView) {
        int id = R.id.tab_container;
        FrameLayout tabContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabContainer != null) {
            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout != null) {
                id = R.id.vp_content;
                ScrollConflictViewPager vpContent = (ScrollConflictViewPager) ViewBindings.findChildViewById(rootView, id);
                if (vpContent != null) {
                    // Casting the root to FrameLayout is the last step, run only once all three
                    // children have been found.
                    return new SquareRecMainBinding((FrameLayout) rootView, tabContainer, tabLayout, vpContent);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
