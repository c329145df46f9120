/*
 * Wraps the birthday picker's views in one object of final fields: three WheelViews for day, month
 * and year, plus a confirm label, background, divider and calendar row. inflate adds the layout to
 * a required parent, then bind finds each child by id from that parent. As a result, the binding's
 * rootView is the parent itself. If a child is missing, the code throws an exception that names
 * its id.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevex.avacut.account.R;
import com.evneren.lib.app.component.ui.datepicker.views.WheelView;

import views.ViewFinder;

public final class BirthDaySelectBinding {
  public final View rootView;

  public final LinearLayout llCalendar;

  public final TextView tvConfirm;

  public final View vBg;

  public final View vDivider;

  public final WheelView wvBirthDay;

  public final WheelView wvBirthMonth;

  public final WheelView wvBirthYear;

  private BirthDaySelectBinding(View rootView, LinearLayout llCalendar,
      TextView tvConfirm, View vBg, View vDivider,
      WheelView wvBirthDay, WheelView wvBirthMonth, WheelView wvBirthYear) {
    this.rootView = rootView;
    this.llCalendar = llCalendar;
    this.tvConfirm = tvConfirm;
    this.vBg = vBg;
    this.vDivider = vDivider;
    this.wvBirthDay = wvBirthDay;
    this.wvBirthMonth = wvBirthMonth;
    this.wvBirthYear = wvBirthYear;
  }

  public static BirthDaySelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is refused before inflating, because the layout is attached straight into it
    // and the parent then serves as the root for bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_user_birth_day_select_layout, parent);
    return bind(parent);
  }

  public static BirthDaySelectBinding bind(View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a null result breaks out with id still
    // naming that view. When several views are missing, the first one in this order is the one
    // reported.
    missingId: {
      id = R.id.ll_calendar;
      LinearLayout llCalendar = ViewFinder.findChildViewById(rootView, id);
      if (llCalendar == null) {
        break missingId;
      }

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

      id = R.id.wv_birth_day;
      WheelView wvBirthDay = ViewFinder.findChildViewById(rootView, id);
      if (wvBirthDay == null) {
        break missingId;
      }

      id = R.id.wv_birth_month;
      WheelView wvBirthMonth = ViewFinder.findChildViewById(rootView, id);
      if (wvBirthMonth == null) {
        break missingId;
      }

      id = R.id.wv_birth_year;
      WheelView wvBirthYear = ViewFinder.findChildViewById(rootView, id);
      if (wvBirthYear == null) {
        break missingId;
      }

      return new BirthDaySelectBinding(rootView, llCalendar, tvConfirm, vBg, vDivider, wvBirthDay,
          wvBirthMonth, wvBirthYear);
    }
    // This line is reached only through a break. The stored numeric id is turned into its resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
