/*
 * Binds the wallet_activity_wallet layout, whose root is itself a FragmentContainerView, so it
 * performs no child lookups. inflate builds the layout and passes it to bind, which only checks
 * for null and casts.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.valtevex.avakuma.web3.R;

public final class WalletActivityWalletBinding {
  public final FragmentContainerView rootView;

  public final FragmentContainerView fragmentContainer;

  private WalletActivityWalletBinding(FragmentContainerView rootView,
      FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static WalletActivityWalletBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WalletActivityWalletBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wallet_activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WalletActivityWalletBinding bind(View rootView) {
    // With no child lookups, a null root would otherwise reach the cast, so it is rejected here by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the fragment container.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    // rootView and fragmentContainer refer to the same object, so either field reaches the
    // container; a root of another class throws ClassCastException at the cast above.
    return new WalletActivityWalletBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
