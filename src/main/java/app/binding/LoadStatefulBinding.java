/*
 * Binds a layout showing a load state: an icon, a message and a reload text inside a linear root.
 * inflate creates the layout and passes its root to bind, which resolves the three children and
 * throws naming the first id not found. There is no single-argument inflate here, so callers
 * always give a parent and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.avacut.common.R;

import views.ViewFinder;

public final class LoadStatefulBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView reload;

  /**
   * The same LinearLayout arrives as both rootView and container, so the two fields always refer
   * to one view.
   */
  private LoadStatefulBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout container, @NonNull TextView reload, @NonNull TextView message) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.message = message;
    this.reload = reload;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadStatefulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_load_stateful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadStatefulBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing icon is reported before the root cast below is reached.
      id = R.id.iv_img;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root layout also serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_button;
      TextView reload = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView message = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Arguments follow constructor order: root, icon, container, reload, message, with reload
      // before message although the fields declare them the other way round.
      return new LoadStatefulBinding(container, icon, container, reload, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
