/*
 * Wraps a dialog view tree that the caller has already created, exposing seven descendants as
 * typed, non-null fields. Unlike the sibling bindings, it has no inflate or getRoot, so bind is
 * the only entry point and rootView is the only way back to the tree. bind looks up each id in
 * turn and throws on the first one absent, naming it.
 */
package app.wallet.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;

public final class WalletDialogBinding {
  @NonNull
  public final View rootView;

  /**
   * Bound from the id iv_bg_header and declared as a plain View, so any view class at that id
   * satisfies the lookup.
   */
  @NonNull
  public final View bgHeader;

  @NonNull
  public final ImageView ivLeftTop;

  @NonNull
  public final ImageView ivRightBottom;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBgBtn;

  private WalletDialogBinding(@NonNull View rootView, @NonNull View bgHeader,
      @NonNull ImageView ivLeftTop, @NonNull ImageView ivRightBottom, @NonNull TextView tvConfirm,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle, @NonNull View vBgBtn) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.ivLeftTop = ivLeftTop;
    this.ivRightBottom = ivRightBottom;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vBgBtn = vBgBtn;
  }

  @NonNull
  public static WalletDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // Breaking out of this labeled block is the only route to the throw. A complete set of seven
    // lookups returns from inside it.
    missingId: {
      id = R.id.iv_bg_header;
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.iv_left_top;
      ImageView ivLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTop == null) {
        break missingId;
      }

      id = R.id.iv_right_bottom;
      ImageView ivRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivRightBottom == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg_btn;
      View vBgBtn = ViewBindings.findChildViewById(rootView, id);
      if (vBgBtn == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so this binding accepts a root of any
      // type.
      return new WalletDialogBinding(rootView, bgHeader, ivLeftTop, ivRightBottom, tvConfirm, tvDesc,
          tvTitle, vBgBtn);
    }
    // getResourceName expands the failed id to its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
