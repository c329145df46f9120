/*
 * Holds references to the views of the activity_activation_code layout, so callers can reach them
 * without their own findViewById calls. inflate builds the layout and passes its root to bind.
 * bind looks up eight child views in a fixed order. It returns a binding only when every lookup
 * succeeds, so each public field of a returned instance is non-null; otherwise it throws naming
 * the first ID it could not find.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.evneren.gugu.common.player.PlayerView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class ActivityActivationCodeBinding {
  /**
   * The inflated root, also returned by getRoot; bind throws ClassCastException if the root is not
   * a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final EditText etInput;

  public final InsetFrameLayout flTitleBar;

  public final ImageView ivCollection;

  public final ImageView ivWallet;

  public final PlayerView playerView;

  public final TitleBar titleBar;

  public final TextView tvConfirm;

  public final TextView tvQuestion;

  private ActivityActivationCodeBinding(ConstraintLayout rootView,
      EditText etInput, InsetFrameLayout flTitleBar,
      ImageView ivCollection, ImageView ivWallet, PlayerView playerView,
      TitleBar titleBar, TextView tvConfirm, TextView tvQuestion) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.flTitleBar = flTitleBar;
    this.ivCollection = ivCollection;
    this.ivWallet = ivWallet;
    this.playerView = playerView;
    this.titleBar = titleBar;
    this.tvConfirm = tvConfirm;
    this.tvQuestion = tvQuestion;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityActivationCodeBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityActivationCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; this method adds it below when asked. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityActivationCodeBinding bind(View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the missing
    // view. For example, if et_input is found but fl_title_bar is not, the message names
    // fl_title_bar.
    int id;
    missingId: {
      id = R.id.et_input;
      // findChildViewById searches below rootView's children, not rootView itself, and returns
      // null when rootView is not a ViewGroup, so such a root fails at this first lookup.
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      InsetFrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_wallet;
      ImageView ivWallet = ViewBindings.findChildViewById(rootView, id);
      if (ivWallet == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      return new ActivityActivationCodeBinding((ConstraintLayout) rootView, etInput, flTitleBar,
          ivCollection, ivWallet, playerView, titleBar, tvConfirm, tvQuestion);
    }
    // A null rootView also lands here and fails on getResources, so no ID is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
