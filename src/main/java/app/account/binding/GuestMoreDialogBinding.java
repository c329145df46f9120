/*
 * Binds the two text views of the account_dialog_guest_more layout into one object whose final
 * fields are set once. inflate creates the layout and passes its root to bind. bind finds
 * tv_block_user and then tv_report_user, and throws naming the first one that is missing.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtevex.avacut.account.R;

import views.ViewFinder;

public final class GuestMoreDialogBinding {
  public final FrameLayout rootView;

  public final TextView tvBlockUser;

  public final TextView tvReportUser;

  private GuestMoreDialogBinding(FrameLayout rootView, TextView tvBlockUser, TextView tvReportUser) {
    this.rootView = rootView;
    this.tvBlockUser = tvBlockUser;
    this.tvReportUser = tvReportUser;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GuestMoreDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GuestMoreDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the parent only lends layout params. The explicit addView
    // below honours attachToParent, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.account_dialog_guest_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuestMoreDialogBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_block_user;
      TextView tvBlockUser = ViewFinder.findChildView(rootView, id);
      if (tvBlockUser == null) {
        break missingId;
      }

      id = R.id.tv_report_user;
      TextView tvReportUser = ViewFinder.findChildView(rootView, id);
      if (tvReportUser == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views. The root must also be a
      // FrameLayout, or the cast throws.
      return new GuestMoreDialogBinding((FrameLayout) rootView, tvBlockUser, tvReportUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
