/*
 * Exposes the views of the fragment_wallet_setting layout as typed fields: a title bar container,
 * two header items and a title bar. inflate builds the layout and passes its root to bind. bind
 * checks four IDs in turn. It returns a complete binding or throws NullPointerException naming the
 * first ID that is not found.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class FragmentWalletSettingBinding {
  /**
   * getRoot returns this view; bind throws ClassCastException when the layout root is not a
   * ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final InsetFrameLayout flTitleBar;

  /**
   * passwordRest and secretRecovery share the WalletHeaderItemView type, so only their IDs,
   * password_rest and secret_recovery, tell them apart.
   */
  public final WalletHeaderItemView passwordRest;

  public final WalletHeaderItemView secretRecovery;

  public final TitleBar titleBar;

  private FragmentWalletSettingBinding(ConstraintLayout rootView,
      InsetFrameLayout flTitleBar, WalletHeaderItemView passwordRest,
      WalletHeaderItemView secretRecovery, TitleBar titleBar) {
    this.rootView = rootView;
    this.flTitleBar = flTitleBar;
    this.passwordRest = passwordRest;
    this.secretRecovery = secretRecovery;
    this.titleBar = titleBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWalletSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWalletSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wallet_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWalletSettingBinding bind(View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id first, so a break at any step leaves id naming the view that
      // failed.
      id = R.id.fl_title_bar;
      InsetFrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.password_rest;
      WalletHeaderItemView passwordRest = ViewBindings.findChildViewById(rootView, id);
      if (passwordRest == null) {
        break missingId;
      }

      id = R.id.secret_recovery;
      WalletHeaderItemView secretRecovery = ViewBindings.findChildViewById(rootView, id);
      if (secretRecovery == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentWalletSettingBinding((ConstraintLayout) rootView, flTitleBar, passwordRest,
          secretRecovery, titleBar);
    }
    // Reached only through a break; the successful path returns from inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
