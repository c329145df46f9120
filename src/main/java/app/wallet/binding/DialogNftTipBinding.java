/*
 * Binds the dialog_nft_tip_dialog layout to typed fields: a close icon, a scroll view, three text
 * views and a background view. inflate creates the layout and defers to bind. bind checks six IDs
 * in order, leaving the labeled block early on the first miss. The resulting exception names that
 * ID, so a returned binding never holds a null field.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;

public final class DialogNftTipBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout whose root is another class fails with
   * ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final ImageView ivClose;

  public final ScrollView scrollView;

  public final TextView tvContent;

  public final TextView tvOk;

  public final TextView tvTitle;

  public final View vBg;

  private DialogNftTipBinding(ConstraintLayout rootView, ImageView ivClose,
      ScrollView scrollView, TextView tvContent, TextView tvOk,
      TextView tvTitle, View vBg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogNftTipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNftTipBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but still passing parent lets the root get layout params
    // from the parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.dialog_nft_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNftTipBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      // If the layout holds two views with this ID, the first child subtree, in index order, that
      // contains one supplies the bound view.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new DialogNftTipBinding((ConstraintLayout) rootView, ivClose, scrollView, tvContent,
          tvOk, tvTitle, vBg);
    }
    // getResourceName returns the full package:type/entry form of the ID, so the message carries
    // the resource's entry name, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
