/*
 * Binds the simple character card, fragment_character_card_simple: a ConstraintLayout root that
 * must contain a SimpleShareView with ID ssv_content. The single inflate method inflates the
 * layout, adds the root to the parent when asked, and passes it to bind, which returns both views
 * or throws.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.character.R;
import com.valtevex.avacut.character.share.view.SimpleShareView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class CharacterCardSimpleBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SimpleShareView ssvContent;

  private CharacterCardSimpleBinding(@NonNull ConstraintLayout root,
      @NonNull SimpleShareView ssvContent) {
    this.root = root;
    this.ssvContent = ssvContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CharacterCardSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root itself; parent only supplies layout parameters,
    // and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_character_card_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterCardSimpleBinding bind(@NonNull View rootView) {
    // Look up the required view; if it is missing, report its ID.
    int id;
    missingId: {
      id = R.id.ssv_content;
      SimpleShareView ssvContent = (SimpleShareView) ViewBindings.findChildViewById(rootView, id);
      if (ssvContent == null) {
        break missingId;
      }

      // The root cast happens only after the child is found, so a wrong root class throws
      // ClassCastException.
      return new CharacterCardSimpleBinding((ConstraintLayout) rootView, ssvContent);
    }
    // On this path id is still R.id.ssv_content, the only ID looked up, so the message always
    // names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
