/*
 * Binds the avatar selection dialog's views to fields under a ConstraintLayout root: two labels,
 * two images and a background. inflate produces the unattached layout, attaches it only on request
 * and passes it to bind. bind checks the five ids in order and throws with the name of the first
 * one not found.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.account.R;

import views.ViewFinder;

public final class UserAvaSelectDialogBinding {
  public final ConstraintLayout rootView;

  public final TextView tvAlbum;

  public final TextView tvAva;

  public final ImageView vAlbum;

  public final ImageView vAva;

  public final View vBg;

  private UserAvaSelectDialogBinding(ConstraintLayout rootView, TextView tvAlbum,
      TextView tvAva, ImageView vAlbum, ImageView vAva,
      View vBg) {
    this.rootView = rootView;
    this.tvAlbum = tvAlbum;
    this.tvAva = tvAva;
    this.vAlbum = vAlbum;
    this.vAva = vAva;
    this.vBg = vBg;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UserAvaSelectDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent serves only as a source of layout params. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_user_ava_select_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserAvaSelectDialogBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view just tried.
    missingId: {
      id = R.id.tv_album;
      TextView tvAlbum = ViewFinder.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_ava;
      TextView tvAva = ViewFinder.findChildViewById(rootView, id);
      if (tvAva == null) {
        break missingId;
      }

      id = R.id.v_album;
      ImageView vAlbum = ViewFinder.findChildViewById(rootView, id);
      if (vAlbum == null) {
        break missingId;
      }

      id = R.id.v_ava;
      ImageView vAva = ViewFinder.findChildViewById(rootView, id);
      if (vAva == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewFinder.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException, not the missing-id error.
      return new UserAvaSelectDialogBinding((ConstraintLayout) rootView, tvAlbum, tvAva, vAlbum,
          vAva, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
