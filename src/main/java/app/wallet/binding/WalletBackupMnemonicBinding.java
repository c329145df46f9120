/*
 * Gives typed, non-null access to the wallet_fragment_backup_mnemonic view tree: a
 * ConstraintLayout root and seven named descendants. inflate builds the tree from the layout
 * resource and passes its root to bind. bind resolves each descendant by id in a fixed order and
 * stops with an exception at the first one that is absent. The constructor is private and every
 * field is final, so a fully populated instance can only come from bind.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletButton;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class WalletBackupMnemonicBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WalletButton btnConfirm;

  @NonNull
  public final InsetFrameLayout flTitleBar;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final WalletHeaderItemView vHeader;

  @NonNull
  public final WalletMnemonicView vMnemonic;

  @NonNull
  public final View vMnemonicBg;

  @NonNull
  public final TitleBar vTitleBar;

  private WalletBackupMnemonicBinding(@NonNull ConstraintLayout rootView,
      @NonNull WalletButton btnConfirm, @NonNull InsetFrameLayout flTitleBar,
      @NonNull NestedScrollView nsvContent, @NonNull WalletHeaderItemView vHeader,
      @NonNull WalletMnemonicView vMnemonic, @NonNull View vMnemonicBg,
      @NonNull TitleBar vTitleBar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.flTitleBar = flTitleBar;
    this.nsvContent = nsvContent;
    this.vHeader = vHeader;
    this.vMnemonic = vMnemonic;
    this.vMnemonicBg = vMnemonicBg;
    this.vTitleBar = vTitleBar;
  }

  /**
   * Returns the same object bind received as its root, already cast to ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBackupMnemonicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent build layout params while the
    // inflater still returns the layout's own root rather than the parent. bind therefore always
    // gets the top view of this layout.
    View root = inflater.inflate(R.layout.wallet_fragment_backup_mnemonic, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletBackupMnemonicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw. The constructor is reached only when all seven views were found.
    missingId: {
      id = R.id.btn_confirm;
      WalletButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      InsetFrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.v_header;
      WalletHeaderItemView vHeader = ViewBindings.findChildViewById(rootView, id);
      if (vHeader == null) {
        break missingId;
      }

      id = R.id.v_mnemonic;
      WalletMnemonicView vMnemonic = ViewBindings.findChildViewById(rootView, id);
      if (vMnemonic == null) {
        break missingId;
      }

      id = R.id.v_mnemonic_bg;
      View vMnemonicBg = ViewBindings.findChildViewById(rootView, id);
      if (vMnemonicBg == null) {
        break missingId;
      }

      id = R.id.v_title_bar;
      TitleBar vTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (vTitleBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type fails here
      // with ClassCastException instead of the missing-view exception.
      return new WalletBackupMnemonicBinding((ConstraintLayout) rootView, btnConfirm, flTitleBar,
          nsvContent, vHeader, vMnemonic, vMnemonicBg, vTitleBar);
    }
    // Example: if v_mnemonic is absent, id still holds R.id.v_mnemonic when the break fires, so
    // the message carries its full package:id/v_mnemonic name. Later ids are never tried, so only
    // the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
