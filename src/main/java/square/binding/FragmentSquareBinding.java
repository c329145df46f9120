/*
 * Holds direct references to the views of the square_fragment_square layout, whose root is a
 * SquareDrawerLayout. A caller either inflates the layout through inflate, which then hands the
 * new root to bind, or passes an existing root straight to bind. bind looks up each required child
 * by id in a fixed order and stops at the first one it cannot find, throwing an exception that
 * names that id. When every child is found, bind builds the binding through the private
 * constructor. Every field is final and set once, so a binding stays tied to the view tree it was
 * bound to.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.valtevex.avacut.square.R;
import com.valtevex.avacut.square.SquareDrawerLayout;
import com.valtevex.avacut.square.view.AVADressPartsView;
import com.valtevex.avacut.square.view.WalkEndFloatView;
import com.google.android.material.tabs.TabLayout;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private, so every view field refers to
 * a view found under the same root.
 */
public final class FragmentSquareBinding {
  public final AVADressPartsView avaDressPartsView;

  public final ImageView avaImageView;

  public final TextureView avaTextureView;

  public final ImageView bgView;

  public final ImageView btnPost;

  public final ImageView btnTop;

  public final FrameLayout btnUserSpaceEntry;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by an
   * id lookup.
   */
  public final SquareDrawerLayout drawerLayout;

  public final ImageView ivDown;

  public final ImageView ivDown2;

  public final ImageView ivLogin;

  public final ImageView ivMedal;

  public final ImageView ivMessage;

  public final ImageView ivSearch;

  public final FrameLayout sheetLayout;

  public final SimpleImageView sivAvatar;

  public final TabLayout tabLayout;

  public final TextView tvAvaName;

  public final TextView tvMsgUnreadNum;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  public final View tvProfileUnreadNum;

  public final ViewPager2 viewPager;

  public final WalkEndFloatView walkFloatLayout;

  /**
   * The view passed to bind, cast to SquareDrawerLayout; all fields other than drawerLayout were
   * found beneath it.
   */
  public final SquareDrawerLayout rootView;

  /**
   * Only stores the references; all checks for missing views happen in bind before this runs.
   */
  private FragmentSquareBinding(SquareDrawerLayout rootView,
      AVADressPartsView avaDressPartsView, ImageView avaImageView, TextureView avaTextureView,
      ImageView bgView, ImageView btnPost, ImageView btnTop, FrameLayout btnUserSpaceEntry,
      SquareDrawerLayout drawerLayout, ImageView ivDown, ImageView ivDown2, ImageView ivLogin,
      ImageView ivMedal, ImageView ivMessage, ImageView ivSearch, FrameLayout sheetLayout,
      SimpleImageView sivAvatar, TabLayout tabLayout, TextView tvAvaName, TextView tvMsgUnreadNum,
      View tvProfileUnreadNum, ViewPager2 viewPager, WalkEndFloatView walkFloatLayout) {
    this.rootView = rootView;
    this.avaDressPartsView = avaDressPartsView;
    this.avaImageView = avaImageView;
    this.avaTextureView = avaTextureView;
    this.bgView = bgView;
    this.btnPost = btnPost;
    this.btnTop = btnTop;
    this.btnUserSpaceEntry = btnUserSpaceEntry;
    this.drawerLayout = drawerLayout;
    this.ivDown = ivDown;
    this.ivDown2 = ivDown2;
    this.ivLogin = ivLogin;
    this.ivMedal = ivMedal;
    this.ivMessage = ivMessage;
    this.ivSearch = ivSearch;
    this.sheetLayout = sheetLayout;
    this.sivAvatar = sivAvatar;
    this.tabLayout = tabLayout;
    this.tvAvaName = tvAvaName;
    this.tvMsgUnreadNum = tvMsgUnreadNum;
    this.tvProfileUnreadNum = tvProfileUnreadNum;
    this.viewPager = viewPager;
    this.walkFloatLayout = walkFloatLayout;
  }

  @NonNull
  public SquareDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached (last argument false), with parent only supplying
    // layout parameters, so the view returned is the layout's own root and not parent.
    View root = inflater.inflate(R.layout.square_fragment_square, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the freshly inflated root means a layout without one of the required ids fails here
    // rather than later.
    return bind(root);
  }

  @NonNull
  public static FragmentSquareBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so that a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, then breaks out of this labelled block on a null
    // result, so the code after the block sees the id of the view that was missing. For example,
    // if iv_medal is absent, the break leaves id equal to R.id.iv_medal and the lookups after it
    // never run.
    missingId: {
      id = R.id.ava_dress_part;
      AVADressPartsView avaDressPartsView = ViewBindings.findChildViewById(rootView, id);
      if (avaDressPartsView == null) {
        break missingId;
      }

      id = R.id.ava_image_view;
      ImageView avaImageView = ViewBindings.findChildViewById(rootView, id);
      if (avaImageView == null) {
        break missingId;
      }

      id = R.id.ava_texture_view;
      TextureView avaTextureView = ViewBindings.findChildViewById(rootView, id);
      if (avaTextureView == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_post;
      ImageView btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.btn_top;
      ImageView btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      id = R.id.btn_user_space_entry;
      FrameLayout btnUserSpaceEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnUserSpaceEntry == null) {
        break missingId;
      }

      // The root itself serves as the drawer layout; this cast throws ClassCastException if the
      // root is not a SquareDrawerLayout, before the remaining lookups run.
      SquareDrawerLayout drawerLayout = (SquareDrawerLayout) rootView;

      id = R.id.iv_down;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_down2;
      ImageView ivDown2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDown2 == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.iv_medal;
      ImageView ivMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.sheet_layout;
      FrameLayout sheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (sheetLayout == null) {
        break missingId;
      }

      id = R.id.siv_avatar;
      SimpleImageView sivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sivAvatar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_ava_name;
      TextView tvAvaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAvaName == null) {
        break missingId;
      }

      id = R.id.tv_msg_unread_num;
      TextView tvMsgUnreadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgUnreadNum == null) {
        break missingId;
      }

      id = R.id.tv_profile_unread_num;
      View tvProfileUnreadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUnreadNum == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.walk_float_layout;
      WalkEndFloatView walkFloatLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkFloatLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so no view field of the new binding is
      // null.
      return new FragmentSquareBinding((SquareDrawerLayout) rootView, avaDressPartsView, avaImageView,
          avaTextureView, bgView, btnPost, btnTop, btnUserSpaceEntry, drawerLayout, ivDown, ivDown2,
          ivLogin, ivMedal, ivMessage, ivSearch, sheetLayout, sivAvatar, tabLayout, tvAvaName,
          tvMsgUnreadNum, tvProfileUnreadNum, viewPager, walkFloatLayout);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:type/entry, so the message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, not as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
