/*
 * Gives typed access to one wallet_item_mnemonic_word item view: a FrameLayout root holding an
 * order TextView and a WalletMnemonicWordView. inflate creates a single item tree and passes its
 * root to bind. bind resolves the two children in order and throws on the first one absent. Each
 * call produces an independent binding for its own tree.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicWordView;

public final class WalletMnemonicWordBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final WalletMnemonicWordView vWord;

  private WalletMnemonicWordBinding(@NonNull FrameLayout rootView, @NonNull TextView tvOrder,
      @NonNull WalletMnemonicWordView vWord) {
    this.rootView = rootView;
    this.tvOrder = tvOrder;
    this.vWord = vWord;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletMnemonicWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root is returned and the parent only supplies
    // layout params. For a RecyclerView item the parent is normally given with attachToParent
    // false, because the RecyclerView adds item views itself.
    View root = inflater.inflate(R.layout.wallet_item_mnemonic_word, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletMnemonicWordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception.
    int id;
    // A break from either check skips the return and goes to the throw. tv_order is checked before
    // v_word, so it is the one reported when both are missing.
    missingId: {
      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.v_word;
      WalletMnemonicWordView vWord = ViewBindings.findChildViewById(rootView, id);
      if (vWord == null) {
        break missingId;
      }

      // The cast requires the item layout root to be a FrameLayout.
      return new WalletMnemonicWordBinding((FrameLayout) rootView, tvOrder, vWord);
    }
    // getResourceName turns the failed id into its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
