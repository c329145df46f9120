/*
 * View binding for the manager activity layout. It holds the root ConstraintLayout, a back
 * ImageView, a TabLayout and a ViewPager. Both inflate overloads end in bind. bind looks up
 * btnBack, tab_layout and view_pager in that order and throws NullPointerException naming the
 * first ID it cannot find. The private constructor is reached only when all three lookups succeed,
 * so every field is non-null.
 */
package app.works.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.valtevex.avacut.video.works.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class VideoWorksActivityManagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private VideoWorksActivityManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoWorksActivityManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the layout is inflated standalone and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoWorksActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the call return the inflated root, not the parent, which bind requires.
    View root = inflater.inflate(R.layout.video_works_activity_manager, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoWorksActivityManagerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so a break out of this block leaves it naming the
    // absent view for the message below.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; another view type fails with ClassCastException.
      return new VideoWorksActivityManagerBinding((ConstraintLayout) rootView, btnBack, tabLayout,
          viewPager);
    }
    // Only reached through a break; the int ID becomes its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
