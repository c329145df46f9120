/*
 * Maps the fragment_show_memory_word layout onto typed fields: an inner container, a title bar
 * container, a header item, a title bar and three text views. inflate creates the layout and hands
 * its root to bind. bind resolves seven IDs in sequence. It returns a binding only when all are
 * present, so no field of a returned instance is null; otherwise it throws, naming the first
 * missing ID.
 */
package app.wallet.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletHeaderItemView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

public final class FragmentShowMemoryWordBinding {
  public final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout, found by cl_container, distinct from rootView even though both have
   * the same class.
   */
  public final ConstraintLayout clContainer;

  public final InsetFrameLayout flTitleBar;

  public final WalletHeaderItemView head;

  public final TitleBar titleBar;

  public final TextView tvMemoryWord;

  public final TextView tvOk;

  public final TextView tvWordTitle;

  private FragmentShowMemoryWordBinding(ConstraintLayout rootView,
      ConstraintLayout clContainer, InsetFrameLayout flTitleBar,
      WalletHeaderItemView head, TitleBar titleBar,
      TextView tvMemoryWord, TextView tvOk, TextView tvWordTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.flTitleBar = flTitleBar;
    this.head = head;
    this.titleBar = titleBar;
    this.tvMemoryWord = tvMemoryWord;
    this.tvOk = tvOk;
    this.tvWordTitle = tvWordTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentShowMemoryWordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentShowMemoryWordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout params; attaching is done separately below so
    // both inflate variants share one path.
    View root = inflater.inflate(R.layout.fragment_show_memory_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentShowMemoryWordBinding bind(View rootView) {
    int id;
    missingId: {
      // The search covers only views below rootView, so a cl_container ID placed on the root
      // itself would not be found here.
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      InsetFrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.head;
      WalletHeaderItemView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_memory_word;
      TextView tvMemoryWord = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryWord == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_word_title;
      TextView tvWordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWordTitle == null) {
        break missingId;
      }

      // The order of constructor arguments must match the constructor's parameter order; several
      // share the TextView type, so a swap would still compile but bind the wrong views.
      return new FragmentShowMemoryWordBinding((ConstraintLayout) rootView, clContainer, flTitleBar,
          head, titleBar, tvMemoryWord, tvOk, tvWordTitle);
    }
    // id still holds the ID of the failed lookup; for example, if only tv_word_title is absent,
    // the message names tv_word_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
