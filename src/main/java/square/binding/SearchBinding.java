/*
 * Binds a search screen layout, rooted in a ConstraintLayout, to typed fields. The fields cover
 * back and clear image views, a search input inside an input layout, a search text view, a title
 * layout, and a hot-keyword section with its title, list and divider. They also include a
 * TabLayout, a ViewPager2 and a line view. Callers without a parent use the one-argument inflate,
 * which delegates to the three-argument form. That form builds the tree detached and attaches it
 * only on request before calling bind. bind resolves thirteen children by ID and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valtevex.avacut.square.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class SearchBinding {
  /**
   * This class has no second alias field for the root; rootView is the only reference, set from
   * the view given to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClearInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llHotKeyword;

  @NonNull
  public final RecyclerView rvHotKeywords;

  /**
   * Bound as EditText, so the view under search_input must be an EditText or subclass, or the cast
   * in bind throws ClassCastException.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout searchInputLayout;

  /**
   * TabLayout comes from the Material components library; a different view class under tab_layout
   * makes the cast in bind throw ClassCastException.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final TextView tvHotTitle;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final View viewHotLine;

  @NonNull
  public final ViewPager2 viewPager;

  private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClearInput,
      @NonNull ImageView ivBack, @NonNull View line, @NonNull LinearLayout llHotKeyword,
      @NonNull RecyclerView rvHotKeywords, @NonNull EditText searchInput,
      @NonNull LinearLayout searchInputLayout, @NonNull TabLayout tabLayout,
      @NonNull FrameLayout titleLayout, @NonNull TextView tvHotTitle, @NonNull TextView tvSearch,
      @NonNull View viewHotLine, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnClearInput = btnClearInput;
    this.ivBack = ivBack;
    this.line = line;
    this.llHotKeyword = llHotKeyword;
    this.rvHotKeywords = rvHotKeywords;
    this.searchInput = searchInput;
    this.searchInputLayout = searchInputLayout;
    this.tabLayout = tabLayout;
    this.titleLayout = titleLayout;
    this.tvHotTitle = tvHotTitle;
    this.tvSearch = tvSearch;
    this.viewHotLine = viewHotLine;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout params
    // and the caller must place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.square_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookups run in the fixed order written below, from btn_clear_input first to viewPager
      // last. That order decides which ID is reported when several are missing.
      id = R.id.btn_clear_input;
      ImageView btnClearInput = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClearInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line;
      // line and viewHotLine stay plain Views, so no cast applies to them and any view class
      // passes.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_hot_keyword;
      LinearLayout llHotKeyword = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHotKeyword == null) {
        break missingId;
      }

      id = R.id.rv_hot_keywords;
      RecyclerView rvHotKeywords = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvHotKeywords == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      LinearLayout searchInputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_hot_title;
      TextView tvHotTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHotTitle == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_hot_line;
      View viewHotLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHotLine == null) {
        break missingId;
      }

      // This ID is camel-case viewPager, unlike the snake-case IDs above, and the R.id constant
      // must match the layout's ID exactly.
      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all thirteen children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new SearchBinding((ConstraintLayout) rootView, btnClearInput, ivBack, line,
          llHotKeyword, rvHotKeywords, searchInput, searchInputLayout, tabLayout, titleLayout,
          tvHotTitle, tvSearch, viewHotLine, viewPager);
    }
    // Example: if tab_layout is missing, the seven lookups before it have succeeded and the
    // message names tab_layout. The five later lookups never run, so any further missing IDs stay
    // unreported until tab_layout exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
