/*
 * Inflates the notification-permission dialog layout, or binds an existing view, and keeps its
 * ConstraintLayout root with two ImageViews, a TextView and a background View. Both inflate
 * overloads inflate without attaching, add the root to a parent if asked, and call bind. bind
 * looks up iv_close, iv_img, tv_open and v_bg in that order, throwing on the first null result.
 */
package message.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.message.R;

import views.ViewFinder;

public final class OpenNotificationPermissionDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final View vBg;

  private OpenNotificationPermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivImg, @NonNull TextView tvOpen,
      @NonNull View vBg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivImg = ivImg;
    this.tvOpen = tvOpen;
    this.vBg = vBg;
  }

  /**
   * Returns the root handed to bind, for use as the dialog's content view.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenNotificationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenNotificationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false only gives the root matching layout params. The attaching
    // happens below.
    View root = inflater.inflate(R.layout.dialog_open_notification_permission, parent, false);
    // When true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id whose lookup returns null stops the run and is the one reported.
   */
  @NonNull
  public static OpenNotificationPermissionDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each break jumps past the return to the failure code, with id still holding the failed
    // lookup.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewFinder.find(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewFinder.find(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewFinder.find(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewFinder.find(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // All four lookups have passed at this point. The cast needs the dialog root to be a
      // ConstraintLayout.
      return new OpenNotificationPermissionDialogBinding((ConstraintLayout) rootView, ivClose,
          ivImg, tvOpen, vBg);
    }
    // For example, if iv_img is missing, iv_close passes, the second lookup breaks out, and the
    // message names iv_img's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
