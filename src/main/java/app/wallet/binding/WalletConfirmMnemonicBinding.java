/*
 * Gives typed, non-null access to the wallet_fragment_confirm_mnemonic view tree: a
 * ConstraintLayout root and nine named descendants, including a RecyclerView and a status
 * TextView. inflate builds the tree and calls bind, which finds each descendant by id in
 * declaration order. The first absent id ends the search with an exception naming that id.
 * Instances are immutable and come only from bind, so a caller holding one can use every field
 * without null checks.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletButton;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class WalletConfirmMnemonicBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WalletButton btnConfirm;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * bind only locates this RecyclerView. No adapter or layout manager is set here, so the caller
   * must attach them before it shows items.
   */
  @NonNull
  public final RecyclerView rvBackupWords;

  @NonNull
  public final TextView tvInputState;

  @NonNull
  public final WalletHeaderItemView vHeader;

  @NonNull
  public final WalletMnemonicView vMnemonic;

  @NonNull
  public final View vMnemonicBg;

  @NonNull
  public final TitleBar vTitleBar;

  /**
   * Private, so the all-found guarantee from bind cannot be bypassed by building an instance with
   * null views.
   */
  private WalletConfirmMnemonicBinding(@NonNull ConstraintLayout rootView,
      @NonNull WalletButton btnConfirm, @NonNull FrameLayout flTitleBar,
      @NonNull NestedScrollView nsvContent, @NonNull RecyclerView rvBackupWords,
      @NonNull TextView tvInputState, @NonNull WalletHeaderItemView vHeader,
      @NonNull WalletMnemonicView vMnemonic, @NonNull View vMnemonicBg,
      @NonNull TitleBar vTitleBar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.flTitleBar = flTitleBar;
    this.nsvContent = nsvContent;
    this.rvBackupWords = rvBackupWords;
    this.tvInputState = tvInputState;
    this.vHeader = vHeader;
    this.vMnemonic = vMnemonic;
    this.vMnemonicBg = vMnemonicBg;
    this.vTitleBar = vTitleBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletConfirmMnemonicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself. With the parent
    // supplied, that root still gets layout params suited to the parent.
    View root = inflater.inflate(R.layout.wallet_fragment_confirm_mnemonic, parent, false);
    // If attachToParent is true, parent must not be null, since addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletConfirmMnemonicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // A break from any check jumps past the constructor call to the exception code after this
    // block. Successful binding returns from inside the block.
    missingId: {
      id = R.id.btn_confirm;
      WalletButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      // Lookups go through ViewBindings.findChildViewById, which searches the descendants of
      // rootView for the id. The generic result is cast to the declared local type, so a view of a
      // different class would fail with ClassCastException.
      id = R.id.rv_backup_words;
      RecyclerView rvBackupWords = ViewBindings.findChildViewById(rootView, id);
      if (rvBackupWords == null) {
        break missingId;
      }

      id = R.id.tv_input_state;
      TextView tvInputState = ViewBindings.findChildViewById(rootView, id);
      if (tvInputState == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed. Its field is the same object
      // that getRoot returns.
      return new WalletConfirmMnemonicBinding((ConstraintLayout) rootView, btnConfirm, flTitleBar,
          nsvContent, rvBackupWords, tvInputState, vHeader, vMnemonic, vMnemonicBg, vTitleBar);
    }
    // id is whichever lookup failed first. For example, a layout lacking tv_input_state reports
    // that name even if v_header is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
