/*
 * Binds the fragment_sticker_select_menu layout, exposing a StatefulView, a Material TabLayout, a
 * ViewPager and two plain views, a divider and an upload view, under a ConstraintLayout root.
 * inflate creates the tree and passes it to bind. bind finds each child, casts it to its field
 * type and calls the private constructor only when all five exist. Nothing here connects the
 * TabLayout to the ViewPager; they are only held side by side.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.sydelia.android.character.R;

import com.google.android.material.tabs.TabLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class StickerSelectMenuFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vUpload;

  @NonNull
  public final ViewPager vpContent;

  private StickerSelectMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatefulView statefulView, @NonNull TabLayout tabLayout, @NonNull View vDivider,
      @NonNull View vUpload, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.statefulView = statefulView;
    this.tabLayout = tabLayout;
    this.vDivider = vDivider;
    this.vUpload = vUpload;
    this.vpContent = vpContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerSelectMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so no container
    // influences the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerSelectMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the addView branch below attaches instead and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_sticker_select_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerSelectMenuFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // TabLayout comes from the Material Components library, so the layout must use that widget
      // for tab_layout, or this cast throws.
      TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewFinder.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_upload;
      View vUpload = ViewFinder.findChildViewById(rootView, id);
      if (vUpload == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = (ViewPager) ViewFinder.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      return new StickerSelectMenuFragmentBinding((ConstraintLayout) rootView, statefulView,
          tabLayout, vDivider, vUpload, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with stateful_view, tab_layout, v_divider and v_upload found but vp_content
    // missing, id holds R.id.vp_content and its full resource name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
