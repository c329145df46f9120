/*
 * Binds the import-mnemonic layout: a ConstraintLayout root and six required children, among them
 * a NestedScrollView, an agreement TextView and a password widget. inflate creates the view tree,
 * optionally attaches it, and passes it to bind. bind resolves each child by id and either returns
 * a fully populated instance or throws. Fields are final and assigned once in the private
 * constructor, so a returned binding keeps pointing at the same views.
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
import androidx.core.widget.NestedScrollView;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.valtevex.avakuma.web3.wallet.widget.WalletPasswordView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class ImportMnemonicBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final WalletHeaderItemView vHeader;

  @NonNull
  public final WalletPasswordView vPassword;

  @NonNull
  public final TitleBar vTitleBar;

  private ImportMnemonicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTitleBar, @NonNull NestedScrollView nsvContent,
      @NonNull TextView tvAgreement, @NonNull WalletHeaderItemView vHeader,
      @NonNull WalletPasswordView vPassword, @NonNull TitleBar vTitleBar) {
    this.root = rootView;
    this.flTitleBar = flTitleBar;
    this.nsvContent = nsvContent;
    this.tvAgreement = tvAgreement;
    this.vHeader = vHeader;
    this.vPassword = vPassword;
    this.vTitleBar = vTitleBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImportMnemonicBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToParent false keeps attachment under this method's control. With
    // attachToParent true, a null parent makes addView throw, so the @Nullable parent is optional
    // only when attaching is off.
    final View root = inflater.inflate(R.layout.wallet_mnemonic_fragment_import_mnemonic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ImportMnemonicBinding.bind(root);
  }

  @NonNull
  public static ImportMnemonicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fl_title_bar;
      // findChildViewById searches below rootView rather than rootView itself. Its generic result
      // is assigned to the declared type, so a view that has this id but a different class fails
      // with ClassCastException instead of returning null.
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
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

      return new ImportMnemonicBinding((ConstraintLayout) rootView, flTitleBar, nsvContent,
          tvAgreement, vHeader, vPassword, vTitleBar);
    }
    // getResourceName gives the full package:type/entry form, so a missing nsv_content yields a
    // message that ends in id/nsv_content after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
