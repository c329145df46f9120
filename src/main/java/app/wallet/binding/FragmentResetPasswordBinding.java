/*
 * Binds the fragment_reset_password layout to typed fields: a title bar container, a header item,
 * a password view and a title bar. A caller either inflates the layout through inflate or passes
 * an existing root to bind. bind resolves each ID in turn and throws, naming the ID, at the first
 * one it cannot find. A returned binding therefore has every field set.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.valtevex.avakuma.web3.wallet.widget.WalletPasswordView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class FragmentResetPasswordBinding {
  /**
   * The same object as the view passed to bind, cast to ConstraintLayout; a root of another class
   * throws ClassCastException there.
   */
  public final ConstraintLayout rootView;

  public final InsetFrameLayout flTitleBar;

  public final WalletHeaderItemView headDesc;

  public final WalletPasswordView resetPassword;

  public final TitleBar titleBar;

  private FragmentResetPasswordBinding(ConstraintLayout rootView,
      InsetFrameLayout flTitleBar, WalletHeaderItemView headDesc,
      WalletPasswordView resetPassword, TitleBar titleBar) {
    this.rootView = rootView;
    this.flTitleBar = flTitleBar;
    this.headDesc = headDesc;
    this.resetPassword = resetPassword;
    this.titleBar = titleBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentResetPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentResetPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentResetPasswordBinding bind(View rootView) {
    int id;
    // The lookups run in a fixed order (fl_title_bar, head_desc, reset_password, title_bar), so
    // when several views are missing only the first of these is reported.
    missingId: {
      id = R.id.fl_title_bar;
      InsetFrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.head_desc;
      WalletHeaderItemView headDesc = ViewBindings.findChildViewById(rootView, id);
      if (headDesc == null) {
        break missingId;
      }

      id = R.id.reset_password;
      WalletPasswordView resetPassword = ViewBindings.findChildViewById(rootView, id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentResetPasswordBinding((ConstraintLayout) rootView, flTitleBar, headDesc,
          resetPassword, titleBar);
    }
    // A null rootView fails here on getResources, because each lookup returns null for a
    // non-ViewGroup root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
