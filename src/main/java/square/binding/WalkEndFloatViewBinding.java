/*
 * Binds a thumbnail image and two PagViewWrap views that the square_walk_end_float_view layout
 * places into a given parent. inflate adds the layout's content straight into parent and then
 * binds against parent itself. The binding's root is therefore the parent passed in, not a view
 * created by the inflate call.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.square.R;

import androidx.viewbinding.ViewBindings;

public final class WalkEndFloatViewBinding {
  public final ImageView ivWalkAvaThumb;

  public final PagViewWrap pagWalkBg;

  public final PagViewWrap pagWalkState;

  /**
   * Holds whichever view was given to bind; after inflate this is the parent. No getRoot accessor
   * is declared, so callers read this field directly.
   */
  public final View rootView;

  private WalkEndFloatViewBinding(View rootView, ImageView ivWalkAvaThumb, PagViewWrap pagWalkBg,
      PagViewWrap pagWalkState) {
    this.rootView = rootView;
    this.ivWalkAvaThumb = ivWalkAvaThumb;
    this.pagWalkBg = pagWalkBg;
    this.pagWalkState = pagWalkState;
  }

  @NonNull
  public static WalkEndFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is required because the inflated views are added to it, and it then becomes the
    // root for bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so bind can find the three children
    // under it.
    inflater.inflate(R.layout.square_walk_end_float_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WalkEndFloatViewBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so that a missing view can be reported by name.
    int id;
    // If pag_walk_bg is missing, id still holds R.id.pag_walk_bg at the break, and pag_walk_state
    // is never looked up.
    missingId: {
      id = R.id.iv_walk_ava_thumb;
      ImageView ivWalkAvaThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivWalkAvaThumb == null) {
        break missingId;
      }

      id = R.id.pag_walk_bg;
      PagViewWrap pagWalkBg = ViewBindings.findChildViewById(rootView, id);
      if (pagWalkBg == null) {
        break missingId;
      }

      id = R.id.pag_walk_state;
      PagViewWrap pagWalkState = ViewBindings.findChildViewById(rootView, id);
      if (pagWalkState == null) {
        break missingId;
      }

      return new WalkEndFloatViewBinding((View) rootView, ivWalkAvaThumb, pagWalkBg, pagWalkState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
