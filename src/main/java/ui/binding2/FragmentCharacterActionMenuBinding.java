/*
 * Binds the fragment_character_action_menu layout, exposing a down button, a seek bar, a title
 * text and a head view as final fields. Either inflate overload builds the tree and delegates to
 * bind. bind checks four child IDs in a fixed order and throws on the first absent one, naming it.
 * On success every field is set once and is never null.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.editor.comic.R;
import com.evneren.lib.app.component.ui.image.StateImageView;

import views.ViewFinder;

public final class FragmentCharacterActionMenuBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final StateImageView ivDown;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so no cast is applied and a view of any type under v_head binds.
   */
  @NonNull
  public final View vHead;

  private FragmentCharacterActionMenuBinding(@NonNull ConstraintLayout root,
      @NonNull StateImageView ivDown, @NonNull SeekBar seekbar, @NonNull TextView tvTitle,
      @NonNull View vHead) {
    this.root = root;
    this.ivDown = ivDown;
    this.seekbar = seekbar;
    this.tvTitle = tvTitle;
    this.vHead = vHead;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCharacterActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacterActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_character_action_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacterActionMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Check order is iv_down, seekbar, tv_title, v_head; when several are absent, only the first
      // in this order appears in the message.
      id = R.id.iv_down;
      StateImageView ivDown = (StateImageView) ViewFinder.findView(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = (SeekBar) ViewFinder.findView(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findView(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_head;
      View vHead = ViewFinder.findView(rootView, id);
      if (vHead == null) {
        break missingId;
      }

      return new FragmentCharacterActionMenuBinding((ConstraintLayout) rootView, ivDown, seekbar,
          tvTitle, vHead);
    }
    // id still holds the value assigned just before the failing check, so getResourceName yields a
    // name of the form package:id/seekbar when the seek bar is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
