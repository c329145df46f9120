/*
 * Binds the account_dialog_mine_more layout: two LinearLayouts, one ImageView and ten TextViews,
 * reached through final fields set once in the private constructor. inflate creates the view tree
 * and hands its root to bind. bind looks the thirteen children up in a fixed order and builds the
 * object only when every lookup succeeds. A missing child ends the lookups at once and produces a
 * NullPointerException naming that child's id.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevex.avacut.account.R;

import views.ViewFinder;

public final class MineMoreDialogBinding {
  public final FrameLayout rootView;

  public final LinearLayout accountLayout;

  public final LinearLayout mainLayout;

  public final TextView tvAbout;

  /**
   * Looked up and stored as an ImageView, unlike the text views around it.
   */
  public final ImageView tvAccountBack;

  public final TextView tvBlockList;

  public final TextView tvDeactivate;

  public final TextView tvEditProfile;

  public final TextView tvFeedBack;

  public final TextView tvLoginOut;

  public final TextView tvPurchaseHistory;

  public final TextView tvSubmitTale;

  public final TextView tvUpdate;

  public final TextView tvYourAccount;

  private MineMoreDialogBinding(FrameLayout rootView, LinearLayout accountLayout,
      LinearLayout mainLayout, TextView tvAbout, ImageView tvAccountBack, TextView tvBlockList,
      TextView tvDeactivate, TextView tvEditProfile, TextView tvFeedBack, TextView tvLoginOut,
      TextView tvPurchaseHistory, TextView tvSubmitTale, TextView tvUpdate, TextView tvYourAccount) {
    // No setters exist, so binding a different view tree needs a fresh call to bind.
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.mainLayout = mainLayout;
    this.tvAbout = tvAbout;
    this.tvAccountBack = tvAccountBack;
    this.tvBlockList = tvBlockList;
    this.tvDeactivate = tvDeactivate;
    this.tvEditProfile = tvEditProfile;
    this.tvFeedBack = tvFeedBack;
    this.tvLoginOut = tvLoginOut;
    this.tvPurchaseHistory = tvPurchaseHistory;
    this.tvSubmitTale = tvSubmitTale;
    this.tvUpdate = tvUpdate;
    this.tvYourAccount = tvYourAccount;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and no attaching, so the root keeps no layout params derived from a parent.
   */
  public static MineMoreDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineMoreDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only provides layout params at this point. The addView below does
    // the attaching, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.account_dialog_mine_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written and the first null stops them. A layout missing both tv_about
   * and tv_update therefore reports only tv_about.
   */
  public static MineMoreDialogBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.accountLayout;
      LinearLayout accountLayout = ViewFinder.findChildView(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewFinder.findChildView(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewFinder.findChildView(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_account_back;
      ImageView tvAccountBack = ViewFinder.findChildView(rootView, id);
      if (tvAccountBack == null) {
        break missingId;
      }

      id = R.id.tv_block_list;
      TextView tvBlockList = ViewFinder.findChildView(rootView, id);
      if (tvBlockList == null) {
        break missingId;
      }

      id = R.id.tv_deactivate;
      TextView tvDeactivate = ViewFinder.findChildView(rootView, id);
      if (tvDeactivate == null) {
        break missingId;
      }

      id = R.id.tv_edit_profile;
      TextView tvEditProfile = ViewFinder.findChildView(rootView, id);
      if (tvEditProfile == null) {
        break missingId;
      }

      id = R.id.tv_feed_back;
      TextView tvFeedBack = ViewFinder.findChildView(rootView, id);
      if (tvFeedBack == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = ViewFinder.findChildView(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tv_purchase_history;
      TextView tvPurchaseHistory = ViewFinder.findChildView(rootView, id);
      if (tvPurchaseHistory == null) {
        break missingId;
      }

      id = R.id.tv_submit_tale;
      TextView tvSubmitTale = ViewFinder.findChildView(rootView, id);
      if (tvSubmitTale == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewFinder.findChildView(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_your_account;
      TextView tvYourAccount = ViewFinder.findChildView(rootView, id);
      if (tvYourAccount == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups found a view. The root must be a FrameLayout,
      // otherwise the cast throws ClassCastException.
      return new MineMoreDialogBinding((FrameLayout) rootView, accountLayout, mainLayout, tvAbout,
          tvAccountBack, tvBlockList, tvDeactivate, tvEditProfile, tvFeedBack, tvLoginOut,
          tvPurchaseHistory, tvSubmitTale, tvUpdate, tvYourAccount);
    }
    // getResourceName turns the int id back into its full resource name for the message. For
    // example, the message ends in id/tv_deactivate when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
