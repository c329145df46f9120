/*
 * Gathers the medal list screen's views under a root that must be an InsetParentFrameLayout: app
 * bar, collapsing layout, content rows, indicator row, RecyclerView, stateful view, title bar, two
 * count labels and a ViewPager2. Both inflate overloads end in bind. bind looks up eleven children
 * by id in a fixed order and either builds the binding or throws naming the first absent id.
 * Unlike the birthday and gender bindings, the inflated layout's own root becomes rootView here.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valtevex.avacut.account.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evneren.lib.app.component.ui.layout.CollapsingLayout;
import com.evneren.lib.app.component.ui.layout.InsetParentFrameLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class MedalListBinding {
  public final InsetParentFrameLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CollapsingLayout collapsingLayout;

  public final LinearLayout llContent;

  public final LinearLayout llEventMedal;

  public final LinearLayout llIndicator;

  public final RecyclerView rvContent;

  public final StatefulView statefulView;

  public final TitleBar titleBar;

  public final TextView tvEventModelCount;

  public final TextView tvVerifiedMedalCount;

  public final ViewPager2 viewpager;

  private MedalListBinding(InsetParentFrameLayout rootView,
      AppBarLayout appBarLayout, CollapsingLayout collapsingLayout,
      LinearLayout llContent, LinearLayout llEventMedal,
      LinearLayout llIndicator, RecyclerView rvContent,
      StatefulView statefulView, TitleBar titleBar,
      TextView tvEventModelCount, TextView tvVerifiedMedalCount,
      ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.llContent = llContent;
    this.llEventMedal = llEventMedal;
    this.llIndicator = llIndicator;
    this.rvContent = rvContent;
    this.statefulView = statefulView;
    this.titleBar = titleBar;
    this.tvEventModelCount = tvEventModelCount;
    this.tvVerifiedMedalCount = tvVerifiedMedalCount;
    this.viewpager = viewpager;
  }

  /**
   * Returns the inflated layout root, the same object bind received.
   */
  public InsetParentFrameLayout getRoot() {
    return rootView;
  }

  /**
   * A convenience form with no parent and no attaching, so the addView branch is never taken.
   */
  public static MedalListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MedalListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view. Attaching is done by hand, and only when asked.
    View root = inflater.inflate(R.layout.activity_medal_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MedalListBinding bind(View rootView) {
    int id;
    // In this labelled block, every failed lookup breaks to the error path with id holding the id
    // just tried. Passing all the checks returns from inside the block.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewFinder.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingLayout collapsingLayout = ViewFinder.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewFinder.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_event_medal;
      LinearLayout llEventMedal = ViewFinder.findChildViewById(rootView, id);
      if (llEventMedal == null) {
        break missingId;
      }

      id = R.id.ll_indicator;
      LinearLayout llIndicator = ViewFinder.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewFinder.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewFinder.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewFinder.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_event_model_count;
      TextView tvEventModelCount = ViewFinder.findChildViewById(rootView, id);
      if (tvEventModelCount == null) {
        break missingId;
      }

      id = R.id.tv_verified_medal_count;
      TextView tvVerifiedMedalCount = ViewFinder.findChildViewById(rootView, id);
      if (tvVerifiedMedalCount == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewFinder.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast runs only after every child has been found. A root of another type therefore
      // gives a ClassCastException rather than the missing-id error.
      return new MedalListBinding((InsetParentFrameLayout) rootView, appBarLayout, collapsingLayout,
          llContent, llEventMedal, llIndicator, rvContent, statefulView, titleBar,
          tvEventModelCount, tvVerifiedMedalCount, viewpager);
    }
    // getResourceName converts the stored id to its resource name so the exception names the view.
    // For example, a layout that has the first nine ids but lacks tv_verified_medal_count reports
    // tv_verified_medal_count, even if viewpager is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
