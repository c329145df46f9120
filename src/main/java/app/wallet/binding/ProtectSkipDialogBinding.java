/*
 * Binds a small dialog layout with a LinearLayout root, one ImageView and three TextViews. Both
 * inflate overloads lead to bind. bind resolves the four children by id and returns a binding only
 * when all of them exist; otherwise it throws with the missing view's resource name.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.avakuma.web3.R;

import androidx.viewbinding.ViewBindings;

public final class ProtectSkipDialogBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  private ProtectSkipDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvOk, @NonNull TextView tvSkip, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.ivSelect = ivSelect;
    this.tvOk = tvOk;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProtectSkipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form passes a null parent and false, so the new view is never attached and takes
    // no layout params from a parent; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectSkipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.wallet_protect_skip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectSkipDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivSelect;
      // Lookups stop at the first absent view, so if ivSelect and tv_ok are both missing, only
      // ivSelect is reported.
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this layout's root must be a LinearLayout or bind
      // throws ClassCastException.
      return new ProtectSkipDialogBinding((LinearLayout) rootView, ivSelect, tvOk, tvSkip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name, so an absent tv_skip is reported as its package
    // prefix followed by id/tv_skip.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
