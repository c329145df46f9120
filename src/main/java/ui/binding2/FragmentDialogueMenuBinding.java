/*
 * Binds fragment_dialogue_menu, which pairs a text input and a confirm button with a content list,
 * a font size control made of a seek bar and two labels, and a divider. inflate produces the root,
 * and bind looks up the seven children in a fixed order. The first one not found stops the lookups
 * and is named in a NullPointerException. After construction the fields point into the same view
 * tree that getRoot returns, so changes made through them show in the displayed layout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.editor.comic.R;
import com.evneren.lib.app.component.ui.image.StateImageView;

import views.ViewFinder;

public final class FragmentDialogueMenuBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final StateImageView ivConfirm;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SeekBar sbFontSize;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final TextView tvFontSizeValue;

  @NonNull
  public final View vDivider;

  private FragmentDialogueMenuBinding(@NonNull ConstraintLayout root, @NonNull EditText etInput,
      @NonNull StateImageView ivConfirm, @NonNull RecyclerView rvContent,
      @NonNull SeekBar sbFontSize, @NonNull TextView tvFontSize, @NonNull TextView tvFontSizeValue,
      @NonNull View vDivider) {
    this.root = root;
    this.etInput = etInput;
    this.ivConfirm = ivConfirm;
    this.rvContent = rvContent;
    this.sbFontSize = sbFontSize;
    this.tvFontSize = tvFontSize;
    this.tvFontSizeValue = tvFontSizeValue;
    this.vDivider = vDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDialogueMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached and built without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogueMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialogue_menu, parent, false);
    // Adding after inflation keeps bind working on the layout's own root rather than on parent; a
    // true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogueMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup assigns id before calling the finder, so after a break id identifies exactly the
    // view that came back null; for example, if et_input and iv_confirm are found but rv_content
    // is not, id equals R.id.rv_content.
    missingId: {
      id = R.id.et_input;
      EditText etInput = (EditText) ViewFinder.findView(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      StateImageView ivConfirm = (StateImageView) ViewFinder.findView(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = (RecyclerView) ViewFinder.findView(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.sb_font_size;
      SeekBar sbFontSize = (SeekBar) ViewFinder.findView(rootView, id);
      if (sbFontSize == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      TextView tvFontSize = (TextView) ViewFinder.findView(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tv_font_size_value;
      TextView tvFontSizeValue = (TextView) ViewFinder.findView(rootView, id);
      if (tvFontSizeValue == null) {
        break missingId;
      }

      id = R.id.v_divider;
      // Not cast, so a view of any type under v_divider is accepted.
      View vDivider = ViewFinder.findView(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new FragmentDialogueMenuBinding((ConstraintLayout) rootView, etInput, ivConfirm,
          rvContent, sbFontSize, tvFontSize, tvFontSizeValue, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name rather than the numeric id, for example one
    // ending in id/sb_font_size when the seek bar is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
