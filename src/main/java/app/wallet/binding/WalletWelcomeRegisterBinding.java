/*
 * Gives typed, non-null access to the wallet_fragment_welcome_register view tree: a
 * ConstraintLayout root, two WalletButton instances, a title bar and its frame, an agreement
 * TextView and a header view. inflate builds the tree and calls bind, which resolves the six ids
 * in a fixed order. The first id that is absent ends binding with an exception naming it. Fields
 * are final and assigned once by the private constructor.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletButton;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class WalletWelcomeRegisterBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WalletButton btnCreateWallet;

  @NonNull
  public final WalletButton btnImportWallet;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TitleBar vTitleBar;

  @NonNull
  public final WalletHeaderItemView vWelcomeRegisterHeader;

  /**
   * Only bind calls this, after all six lookups have returned non-null views.
   */
  private WalletWelcomeRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull WalletButton btnCreateWallet, @NonNull WalletButton btnImportWallet,
      @NonNull FrameLayout flTitleBar, @NonNull TextView tvAgreement, @NonNull TitleBar vTitleBar,
      @NonNull WalletHeaderItemView vWelcomeRegisterHeader) {
    this.rootView = rootView;
    this.btnCreateWallet = btnCreateWallet;
    this.btnImportWallet = btnImportWallet;
    this.flTitleBar = flTitleBar;
    this.tvAgreement = tvAgreement;
    this.vTitleBar = vTitleBar;
    this.vWelcomeRegisterHeader = vWelcomeRegisterHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletWelcomeRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false returns this layout's own root, with
    // layout params resolved from the parent.
    View root = inflater.inflate(R.layout.wallet_fragment_welcome_register, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletWelcomeRegisterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // Each check breaks to the code after this labeled block on null. The return inside is reached
    // only when every view exists.
    missingId: {
      id = R.id.btn_create_wallet;
      WalletButton btnCreateWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateWallet == null) {
        break missingId;
      }

      id = R.id.btn_import_wallet;
      WalletButton btnImportWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnImportWallet == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.v_title_bar;
      TitleBar vTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (vTitleBar == null) {
        break missingId;
      }

      // This header is looked up under its own id, v_welcome_register_header, not the v_header id
      // used by the other wallet screens.
      id = R.id.v_welcome_register_header;
      WalletHeaderItemView vWelcomeRegisterHeader = ViewBindings.findChildViewById(rootView, id);
      if (vWelcomeRegisterHeader == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Any other root type raises ClassCastException
      // here.
      return new WalletWelcomeRegisterBinding((ConstraintLayout) rootView, btnCreateWallet,
          btnImportWallet, flTitleBar, tvAgreement, vTitleBar, vWelcomeRegisterHeader);
    }
    // Example: if btn_import_wallet is missing, id holds R.id.btn_import_wallet at the break, so
    // the message names it and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
