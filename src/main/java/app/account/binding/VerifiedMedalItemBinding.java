/*
 * Binds one verified-medal list item under a ConstraintLayout root: a background image, the medal
 * image and an obtained marker. inflate creates the item, attaches it only when asked and binds
 * it. bind throws naming the first of the three ids that is absent.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.account.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import views.ViewFinder;

public final class VerifiedMedalItemBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivBg;

  public final SimpleImageView ivMedal;

  public final ImageView ivObtained;

  private VerifiedMedalItemBinding(ConstraintLayout rootView, ImageView ivBg,
      SimpleImageView ivMedal, ImageView ivObtained) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivMedal = ivMedal;
    this.ivObtained = ivObtained;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VerifiedMedalItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached, so parent only supplies layout params. Attaching through
    // addView happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_verified_medal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VerifiedMedalItemBinding bind(View rootView) {
    int id;
    // id tracks the view being looked up, so a break leaves it on the missing one.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewFinder.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_medal;
      SimpleImageView ivMedal = ViewFinder.findChildViewById(rootView, id);
      if (ivMedal == null) {
        break missingId;
      }

      id = R.id.iv_obtained;
      ImageView ivObtained = ViewFinder.findChildViewById(rootView, id);
      if (ivObtained == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only once all three children have been found.
      return new VerifiedMedalItemBinding((ConstraintLayout) rootView, ivBg, ivMedal, ivObtained);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
