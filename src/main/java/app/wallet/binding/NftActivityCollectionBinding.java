/*
 * Binds the nft_activity_collection layout: a bottom view, a transfer button, a banner indicator,
 * three image views, a title bar and a ViewPager2. inflate builds the layout and defers to bind.
 * bind resolves eight IDs in a fixed sequence and stops at the first miss, throwing
 * NullPointerException with that ID's resource name. A returned binding therefore has every field
 * non-null.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avacut.common.widget.BannerIndicatorView;
import com.valtevex.avakuma.web3.R;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class NftActivityCollectionBinding {
  /**
   * The layout root, cast in bind; a root that is not a ConstraintLayout makes bind throw
   * ClassCastException.
   */
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup for _view_btm accepts any view class under that ID.
   */
  public final View viewBtm;

  public final ImageView btnTransfer;

  public final BannerIndicatorView indicatorView;

  public final ImageView ivDress;

  public final ImageView ivLeft;

  public final ImageView ivRight;

  public final TitleBar titleBar;

  public final ViewPager2 viewpager;

  private NftActivityCollectionBinding(ConstraintLayout rootView, View viewBtm,
      ImageView btnTransfer, BannerIndicatorView indicatorView,
      ImageView ivDress, ImageView ivLeft, ImageView ivRight,
      TitleBar titleBar, ViewPager2 viewpager) {
    this.rootView = rootView;
    this.viewBtm = viewBtm;
    this.btnTransfer = btnTransfer;
    this.indicatorView = indicatorView;
    this.ivDress = ivDress;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.titleBar = titleBar;
    this.viewpager = viewpager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NftActivityCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NftActivityCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent here while still leaving attachment to this method lets the root pick up
    // layout params from parent.
    View root = inflater.inflate(R.layout.nft_activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NftActivityCollectionBinding bind(View rootView) {
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null here, so the error names
      // this first ID.
      id = R.id._view_btm;
      View viewBtm = ViewBindings.findChildViewById(rootView, id);
      if (viewBtm == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      ImageView btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      BannerIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.iv_dress;
      ImageView ivDress = ViewBindings.findChildViewById(rootView, id);
      if (ivDress == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The id is viewpager while the field is viewpager.
      id = R.id.viewpager;
      // The lookup result is assigned to the declared type without a type check here; a view under
      // this ID that is not a ViewPager2 would make the assignment throw ClassCastException.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; ivDress, ivLeft and ivRight share one
      // type, so swapping them would compile but bind the wrong views.
      return new NftActivityCollectionBinding((ConstraintLayout) rootView, viewBtm, btnTransfer,
          indicatorView, ivDress, ivLeft, ivRight, titleBar, viewpager);
    }
    // getResourceName gives the package:type/entry form of the failing ID, which pinpoints the
    // layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
