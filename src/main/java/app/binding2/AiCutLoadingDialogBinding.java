/*
 * Wraps the inflated dialog_ai_cut_loading layout in an object holding its root ConstraintLayout,
 * a close view, a PagViewWrap loading view and a background view. The inflate overloads create the
 * view tree from the layout and hand its root to bind. bind resolves each child by ID and builds
 * the instance through the private constructor, and it can also be called directly on a tree that
 * is already inflated. Every field is final and set once, so a binding always reflects the tree it
 * was built from.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;
import cn.sydelia.lib.pag.PagViewWrap;

import views.ViewFinder;

public final class AiCutLoadingDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final PagViewWrap pagLoading;

  @NonNull
  public final View vBg;

  private AiCutLoadingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View btnClose,
      @NonNull PagViewWrap pagLoading, @NonNull View vBg) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.pagLoading = pagLoading;
    this.vBg = vBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiCutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiCutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the layout's root attributes be resolved against
    // it without adding the view yet; adding happens in the branch below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ai_cut_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiCutLoadingDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewFinder.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.pag_loading;
      PagViewWrap pagLoading = (PagViewWrap) ViewFinder.findChildViewById(rootView, id);
      if (pagLoading == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewFinder.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new AiCutLoadingDialogBinding((ConstraintLayout) rootView, btnClose, pagLoading, vBg);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null; for example, if
    // btn_close is found but pag_loading is not, id is R.id.pag_loading and the message names
    // pag_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
