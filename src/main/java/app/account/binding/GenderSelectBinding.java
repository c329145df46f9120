/*
 * Binds the gender picker's confirm label, background, divider and single WheelView to final
 * fields. inflate attaches the layout into a non-null parent and binds from that parent, so
 * rootView is the parent. bind checks the four ids in order and throws naming the first one not
 * found.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtevex.avacut.account.R;
import com.evneren.lib.app.component.ui.datepicker.views.WheelView;

import views.ViewFinder;

public final class GenderSelectBinding {
  public final View rootView;

  public final TextView tvConfirm;

  public final View vBg;

  public final View vDivider;

  public final WheelView wvGender;

  private GenderSelectBinding(View rootView, TextView tvConfirm, View vBg,
      View vDivider, WheelView wvGender) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.vBg = vBg;
    this.vDivider = vDivider;
    this.wvGender = wvGender;
  }

  public static GenderSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front because the inflated views go into it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_user_gender_select_layout, parent);
    return bind(parent);
  }

  public static GenderSelectBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view's id for the message
    // below.
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewFinder.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewFinder.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewFinder.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.wv_gender;
      WheelView wvGender = ViewFinder.findChildViewById(rootView, id);
      if (wvGender == null) {
        break missingId;
      }

      return new GenderSelectBinding(rootView, tvConfirm, vBg, vDivider, wvGender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
