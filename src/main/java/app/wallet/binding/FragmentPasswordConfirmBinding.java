/*
 * Wires the fragment_password_confirm layout to four typed fields: a title bar container, a header
 * item, a password view and a title bar. inflate builds the layout and passes its root to bind.
 * bind looks the views up in order and either returns a fully filled binding or throws
 * NullPointerException naming the first ID not found.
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

public final class FragmentPasswordConfirmBinding {
  /**
   * Returned unchanged by getRoot; a fragment usually returns this from its view-creation step.
   */
  public final ConstraintLayout rootView;

  public final InsetFrameLayout flTitleBar;

  public final WalletHeaderItemView head;

  public final WalletPasswordView passwordWork;

  public final TitleBar titleBar;

  private FragmentPasswordConfirmBinding(ConstraintLayout rootView,
      InsetFrameLayout flTitleBar, WalletHeaderItemView head,
      WalletPasswordView passwordWork, TitleBar titleBar) {
    this.rootView = rootView;
    this.flTitleBar = flTitleBar;
    this.head = head;
    this.passwordWork = passwordWork;
    this.titleBar = titleBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentPasswordConfirmBinding inflate(LayoutInflater inflater) {
    // Inflating with a null parent gives the root no layout params from a container; the
    // three-argument form supplies a parent when those params matter.
    return inflate(inflater, null, false);
  }

  public static FragmentPasswordConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_password_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPasswordConfirmBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call, so control
    // reaches the throw only when some view is missing.
    missingId: {
      id = R.id.fl_title_bar;
      InsetFrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.head;
      WalletHeaderItemView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.password_work;
      WalletPasswordView passwordWork = ViewBindings.findChildViewById(rootView, id);
      if (passwordWork == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentPasswordConfirmBinding((ConstraintLayout) rootView, flTitleBar, head,
          passwordWork, titleBar);
    }
    // The failure is reported as NullPointerException rather than a resource exception, with the
    // message naming the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
