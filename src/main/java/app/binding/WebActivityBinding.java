/*
 * Binds a web screen layout: a stateful view and a web view under a constraint root. inflate
 * builds the layout and passes the root to bind, which resolves the stateful view first and the
 * web view second and throws naming the first missing id, so neither field is null on a returned
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.common.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class WebActivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final WebView wvContent;

  private WebActivityBinding(@NonNull ConstraintLayout rootView, @NonNull StatefulView statefulView,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.statefulView = statefulView;
    this.wvContent = wvContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached, so the caller places getRoot where
    // it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.common_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break here carries the last tried id to the exception below.
    missingId: {
      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.wv_content;
      // The local is named webContent but is stored in the wvContent field.
      WebView webContent = (WebView) ViewFinder.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails if the layout root has another type.
      return new WebActivityBinding((ConstraintLayout) rootView, statefulView, webContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
