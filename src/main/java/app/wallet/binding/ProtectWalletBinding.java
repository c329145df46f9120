/*
 * Binds a layout with a ConstraintLayout root and two required TextViews. It is built only by
 * bind, from an already inflated view. bind checks tv_protect_wallet first and then
 * tv_remind_later, and throws for the first one that is absent.
 */
package app.wallet.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.web3.R;

import androidx.viewbinding.ViewBindings;

public final class ProtectWalletBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvProtectWallet;

  @NonNull
  public final TextView tvRemindLater;

  private ProtectWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvProtectWallet, @NonNull TextView tvRemindLater) {
    this.root = rootView;
    this.tvProtectWallet = tvProtectWallet;
    this.tvRemindLater = tvRemindLater;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProtectWalletBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tv_protect_wallet;
      TextView tvProtectWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvProtectWallet == null) {
        break missingId;
      }

      id = R.id.tv_remind_later;
      TextView tvRemindLater = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindLater == null) {
        break missingId;
      }

      // The unchecked cast requires the bound view to be a ConstraintLayout; any other root type
      // throws ClassCastException before a binding exists.
      return new ProtectWalletBinding((ConstraintLayout) rootView, tvProtectWallet, tvRemindLater);
    }
    // If both TextViews are absent, only tv_protect_wallet is named, since its lookup breaks out
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
