/*
 * Binds the nft_fragment_collection_item layout: a FrameLayout root holding a loading background
 * image and two PagViewWrap views. inflate builds the layout and hands it to bind. bind resolves
 * three IDs in order and throws NullPointerException naming the first one not found.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avakuma.web3.R;

public final class NftFragmentCollectionItemBinding {
  /**
   * Here the root is a FrameLayout, so bind throws ClassCastException if the layout root is
   * another class.
   */
  public final FrameLayout rootView;

  public final ImageView ivLoadingBg;

  public final PagViewWrap pagLoading;

  public final PagViewWrap pagView;

  private NftFragmentCollectionItemBinding(FrameLayout rootView,
      ImageView ivLoadingBg, PagViewWrap pagLoading,
      PagViewWrap pagView) {
    this.rootView = rootView;
    this.ivLoadingBg = ivLoadingBg;
    this.pagLoading = pagLoading;
    this.pagView = pagView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This class offers only this three-argument inflate, so every caller supplies a parent and an
   * attach flag.
   */
  public static NftFragmentCollectionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nft_fragment_collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NftFragmentCollectionItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_loading_bg;
      // pag_loading and pagView share the PagViewWrap type, so only these IDs keep the loading
      // view and the main view apart.
      ImageView ivLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingBg == null) {
        break missingId;
      }

      id = R.id.pag_loading;
      PagViewWrap pagLoading = ViewBindings.findChildViewById(rootView, id);
      if (pagLoading == null) {
        break missingId;
      }

      id = R.id.pagView;
      PagViewWrap pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      return new NftFragmentCollectionItemBinding((FrameLayout) rootView, ivLoadingBg, pagLoading,
          pagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
