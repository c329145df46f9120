/*
 * Holds typed references to the four required child views of the create-password layout and to its
 * ConstraintLayout root. A caller either uses inflate, which builds the view tree and hands it to
 * bind, or passes an already inflated view straight to bind. bind looks up each child by id in a
 * fixed order and builds the instance only once all of them are found. Each field is therefore set
 * once in the private constructor and is non-null afterwards.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.valtevex.avakuma.web3.wallet.widget.WalletPasswordView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class CreatePasswordBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final WalletHeaderItemView vCreatePasswordHeader;

  @NonNull
  public final WalletPasswordView vPassword;

  @NonNull
  public final TitleBar vTitleBar;

  private CreatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTitleBar,
      @NonNull WalletHeaderItemView vCreatePasswordHeader, @NonNull WalletPasswordView vPassword,
      @NonNull TitleBar vTitleBar) {
    this.root = rootView;
    this.flTitleBar = flTitleBar;
    this.vCreatePasswordHeader = vCreatePasswordHeader;
    this.vPassword = vPassword;
    this.vTitleBar = vTitleBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreatePasswordBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false to the inflater lets parent supply layout params while attaching is done by
    // hand below. When attachToParent is true, parent must be non-null, or addView throws.
    final View root = inflater.inflate(R.layout.wallet_register_create_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CreatePasswordBinding.bind(root);
  }

  @NonNull
  public static CreatePasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so when several views are missing, only the first one in this
    // sequence (starting with fl_title_bar) is reported.
    missingId: {
      id = R.id.fl_title_bar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.v_create_password_header;
      WalletHeaderItemView vCreatePasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (vCreatePasswordHeader == null) {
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

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      return new CreatePasswordBinding((ConstraintLayout) rootView, flTitleBar,
          vCreatePasswordHeader, vPassword, vTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
