/*
 * Gives typed access to the wallet_main_view_empty layout: a LinearLayout root and one TextView
 * descendant. inflate creates the tree and calls bind. bind checks for the single required child
 * and exposes the root twice, as rootView and as container.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;

public final class WalletMainEmptyBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final LinearLayout container;

  private WalletMainEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAdd,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletMainEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root itself is returned to bind, with layout
    // params taken from the parent if one is given.
    View root = inflater.inflate(R.layout.wallet_main_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletMainEmptyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // Only btn_add is looked up by id, so it is the only id that can appear in the missing-view
    // message.
    missingId: {
      id = R.id.btn_add;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // container is the root view itself, not a lookup result. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      // rootView and container end up referring to the same object.
      return new WalletMainEmptyBinding((LinearLayout) rootView, btnAdd, container);
    }
    // Reached only when btn_add is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
