/*
 * Gives typed, non-null access to the wallet_lock_fragment_welcome_back view tree: a
 * ConstraintLayout root and four descendants, including a password view. inflate creates the tree
 * from the layout resource and hands the root to bind. bind resolves the four ids in a fixed order
 * and throws on the first missing one. Every field is final and set once by the private
 * constructor.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.valtevex.avakuma.web3.wallet.widget.WalletPasswordView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class WalletLockWelcomeBackBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final WalletHeaderItemView vHeader;

  @NonNull
  public final WalletPasswordView vPassword;

  @NonNull
  public final TitleBar vTitleBar;

  /**
   * Called only at the end of bind, after all four lookups have produced non-null views.
   */
  private WalletLockWelcomeBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTitleBar, @NonNull WalletHeaderItemView vHeader,
      @NonNull WalletPasswordView vPassword, @NonNull TitleBar vTitleBar) {
    this.rootView = rootView;
    this.flTitleBar = flTitleBar;
    this.vHeader = vHeader;
    this.vPassword = vPassword;
    this.vTitleBar = vTitleBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletLockWelcomeBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root, not the parent,
    // while still using the parent for layout params.
    View root = inflater.inflate(R.layout.wallet_lock_fragment_welcome_back, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on the parent
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletLockWelcomeBackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // Any null lookup breaks to the code after this block, which turns the last tried id into an
    // exception message.
    missingId: {
      id = R.id.fl_title_bar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.v_header;
      WalletHeaderItemView vHeader = ViewBindings.findChildViewById(rootView, id);
      if (vHeader == null) {
        break missingId;
      }

      id = R.id.v_password;
      WalletPasswordView vPassword = ViewBindings.findChildViewById(rootView, id);
      if (vPassword == null) {
        break missingId;
      }

      id = R.id.v_title_bar;
      TitleBar vTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (vTitleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. A different root type throws
      // ClassCastException at this point.
      return new WalletLockWelcomeBackBinding((ConstraintLayout) rootView, flTitleBar, vHeader,
          vPassword, vTitleBar);
    }
    // Example: if v_password is missing, id equals R.id.v_password at the break, and v_title_bar
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
