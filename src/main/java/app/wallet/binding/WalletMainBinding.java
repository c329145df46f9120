/*
 * Gives typed access to the wallet_fragment_wallet_main view tree: a ConstraintLayout root,
 * seventeen descendant views and one included sub-layout wrapped in its own ProtectWalletBinding.
 * inflate is a no-parent shortcut for inflateWithParent, which creates the tree and passes its
 * root to bind. bind resolves each id in declaration order and throws on the first one missing.
 * For the included layout, bind first checks that the view exists and then binds it with
 * ProtectWalletBinding. Every field is final and set once.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evneren.lib.app.component.ui.layout.CollapsingLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

public final class WalletMainBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingLayout collapsingLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds the binding for the included layout rather than the included view itself. The view is
   * reached through that binding.
   */
  @NonNull
  public final ProtectWalletBinding incProtect;

  @NonNull
  public final ImageView ivAddressTip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBgHeader;

  @NonNull
  public final ImageView ivCollectionTip;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivTitleBarBg;

  /**
   * The view with id linearLayout is declared as ConstraintLayout, so the layout must place a
   * ConstraintLayout, or a subclass of one, at that id.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final FrameLayout titleBarLayout;

  @NonNull
  public final TextView tvCopyAddress;

  @NonNull
  public final TextView tvMyCollection;

  @NonNull
  public final TextView tvWalletAddress;

  @NonNull
  public final View vLine;

  /**
   * Private, and reached only once bind has found all seventeen views and built the nested
   * binding.
   */
  private WalletMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingLayout collapsingLayout,
      @NonNull ImageView imageView, @NonNull ProtectWalletBinding incProtect,
      @NonNull ImageView ivAddressTip, @NonNull ImageView ivBack, @NonNull ImageView ivBgHeader,
      @NonNull ImageView ivCollectionTip, @NonNull ImageView ivSetting,
      @NonNull ImageView ivTitleBarBg, @NonNull ConstraintLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull StatefulView statefulView,
      @NonNull FrameLayout titleBarLayout, @NonNull TextView tvCopyAddress,
      @NonNull TextView tvMyCollection, @NonNull TextView tvWalletAddress, @NonNull View vLine) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.imageView = imageView;
    this.incProtect = incProtect;
    this.ivAddressTip = ivAddressTip;
    this.ivBack = ivBack;
    this.ivBgHeader = ivBgHeader;
    this.ivCollectionTip = ivCollectionTip;
    this.ivSetting = ivSetting;
    this.ivTitleBarBg = ivTitleBarBg;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.statefulView = statefulView;
    this.titleBarLayout = titleBarLayout;
    this.tvCopyAddress = tvCopyAddress;
    this.tvMyCollection = tvMyCollection;
    this.tvWalletAddress = tvWalletAddress;
    this.vLine = vLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls inflateWithParent with a null parent and false, so the tree is created unattached and
   * parent-derived layout params are not applied.
   */
  @NonNull
  public static WalletMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Fills the role that inflate has in the sibling bindings, taking a parent and an attach flag.
   */
  @NonNull
  public static WalletMainBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root that bind expects, and
    // attachment is done separately below.
    View root = inflater.inflate(R.layout.wallet_fragment_wallet_main, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // Each null lookup breaks out of this labeled block to the throw after it. Only a full set of
    // views reaches the return inside.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The include's root is located as a plain View first, so a missing include is reported
      // through the same missing-id path as any other view.
      id = R.id.inc_protect;
      View incProtect = ViewBindings.findChildViewById(rootView, id);
      if (incProtect == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws comes ahead of
      // any missing id that appears later in this list.
      ProtectWalletBinding binding_incProtect = ProtectWalletBinding.bind(incProtect);

      id = R.id.iv_address_tip;
      ImageView ivAddressTip = ViewBindings.findChildViewById(rootView, id);
      if (ivAddressTip == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg_header;
      ImageView ivBgHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivBgHeader == null) {
        break missingId;
      }

      id = R.id.iv_collection_tip;
      ImageView ivCollectionTip = ViewBindings.findChildViewById(rootView, id);
      if (ivCollectionTip == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_title_bar_bg;
      ImageView ivTitleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarBg == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      FrameLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_copy_address;
      TextView tvCopyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyAddress == null) {
        break missingId;
      }

      id = R.id.tv_my_collection;
      TextView tvMyCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCollection == null) {
        break missingId;
      }

      id = R.id.tv_wallet_address;
      TextView tvWalletAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletAddress == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The nested ProtectWalletBinding is
      // stored in place of the raw included view.
      return new WalletMainBinding((ConstraintLayout) rootView, appBarLayout, collapsingLayout,
          imageView, binding_incProtect, ivAddressTip, ivBack, ivBgHeader, ivCollectionTip,
          ivSetting, ivTitleBarBg, linearLayout, recyclerView, statefulView, titleBarLayout,
          tvCopyAddress, tvMyCollection, tvWalletAddress, vLine);
    }
    // Example: if the layout lacks iv_setting but has everything before it, id is R.id.iv_setting
    // here, and that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
