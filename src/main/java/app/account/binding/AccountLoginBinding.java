/*
 * Holds typed references to the views of the account_activity_login layout so callers need not
 * look them up by id. Either inflate call creates the layout and hands its root to bind. bind
 * looks up seven child views in a fixed order and builds an instance only if all of them are
 * found; otherwise it throws, naming the first missing id. Every field is final and set once in
 * the private constructor, so an instance always reflects the view tree it was bound to.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.account.R;

import views.ViewFinder;

public final class AccountLoginBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivBack;

  public final PagViewWrap ivHeadBg;

  public final TextView tvAgreement;

  public final TextView tvLoginFacebook;

  public final TextView tvLoginGoogle;

  public final TextView tvLoginGuest;

  public final TextView tvLoginSnapchat;

  private AccountLoginBinding(ConstraintLayout rootView, ImageView ivBack, PagViewWrap ivHeadBg,
      TextView tvAgreement, TextView tvLoginFacebook, TextView tvLoginGoogle,
      TextView tvLoginGuest, TextView tvLoginSnapchat) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHeadBg = ivHeadBg;
    this.tvAgreement = tvAgreement;
    this.tvLoginFacebook = tvLoginFacebook;
    this.tvLoginGoogle = tvLoginGoogle;
    this.tvLoginGuest = tvLoginGuest;
    this.tvLoginSnapchat = tvLoginSnapchat;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached anywhere.
   */
  public static AccountLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AccountLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when not null, only supplies layout params here. Attaching is done below so that
    // attachToParent alone controls it, which means a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.account_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast at the end throws ClassCastException even
   * after every lookup succeeds.
   */
  public static AccountLoginBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewFinder.findChildView(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      PagViewWrap ivHeadBg = ViewFinder.findChildView(rootView, id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewFinder.findChildView(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_login_facebook;
      TextView tvLoginFacebook = ViewFinder.findChildView(rootView, id);
      if (tvLoginFacebook == null) {
        break missingId;
      }

      id = R.id.tv_login_google;
      TextView tvLoginGoogle = ViewFinder.findChildView(rootView, id);
      if (tvLoginGoogle == null) {
        break missingId;
      }

      id = R.id.tv_login_guest;
      TextView tvLoginGuest = ViewFinder.findChildView(rootView, id);
      if (tvLoginGuest == null) {
        break missingId;
      }

      id = R.id.tv_login_snapchat;
      TextView tvLoginSnapchat = ViewFinder.findChildView(rootView, id);
      if (tvLoginSnapchat == null) {
        break missingId;
      }

      return new AccountLoginBinding((ConstraintLayout) rootView, ivBack, ivHeadBg, tvAgreement,
          tvLoginFacebook, tvLoginGoogle, tvLoginGuest, tvLoginSnapchat);
    }
    // id still holds the lookup that failed. If tv_login_guest is absent, the message names it
    // even though the first five views were found, and the later id is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
