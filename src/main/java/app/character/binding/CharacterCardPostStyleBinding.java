/*
 * Binds the post-style character card, fragment_character_card_post_style: a ConstraintLayout root
 * that must contain a PostStyleShareView with ID ssv_content. Only the three-argument inflate
 * exists; it inflates, optionally adds the root to the parent, then calls bind, which either
 * returns both views or throws.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.character.R;
import com.valtevex.avacut.character.share.view.PostStyleShareView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class CharacterCardPostStyleBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PostStyleShareView ssvContent;

  private CharacterCardPostStyleBinding(@NonNull ConstraintLayout root,
      @NonNull PostStyleShareView ssvContent) {
    this.root = root;
    this.ssvContent = ssvContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CharacterCardPostStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; parent only supplies layout parameters
    // here, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_character_card_post_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterCardPostStyleBinding bind(@NonNull View rootView) {
    // Look up the required view; if it is missing, report its ID.
    int id;
    missingId: {
      id = R.id.ssv_content;
      PostStyleShareView ssvContent = (PostStyleShareView) ViewBindings.findChildViewById(rootView, id);
      if (ssvContent == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after ssv_content is found, so a root of another
      // class throws ClassCastException.
      return new CharacterCardPostStyleBinding((ConstraintLayout) rootView, ssvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
