/*
 * Shows an indeterminate circular progress indicator inside a container frame, and keeps it up for
 * at least 750 ms once shown. onViewCreated builds the indicator and adds it to the container, so
 * showProgress and hideProgress need the view to exist first. showProgress records lastShowTime.
 * hideProgress posts the actual hide through the shared handler once the minimum time is up. A
 * further showProgress while the indicator is visible cancels that pending hide.
 */
package app.auth.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.firebase.ui.auth.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class ProgressFragment extends AuthHelperFragment {
  private static final int MINIMUM_PROGRESS_SHOWING_TIME_MS = 750;

  public CircularProgressIndicator progressIndicator;
  public FrameLayout container;
  public Handler handler = new Handler();
  public long lastShowTime = 0;

  @Override
  public void showProgress(int message) {
    if (progressIndicator.getVisibility() == View.VISIBLE) {
      // Already visible: this cancels a pending delayed hide and every other callback queued on
      // this handler. lastShowTime is kept, so the minimum time still counts from the first show.
      handler.removeCallbacksAndMessages(null);
    } else {
      lastShowTime = System.currentTimeMillis();
      container.setVisibility(View.VISIBLE);
      progressIndicator.setVisibility(View.VISIBLE);
    }
  }

  private void hideProgressNow() {
    lastShowTime = 0;
    progressIndicator.setVisibility(View.GONE);
    container.setVisibility(View.GONE);
  }

  public void postAfterMinimumShown(Runnable runnable) {
    long timeSince = System.currentTimeMillis() - lastShowTime;
    long minShowTime = MINIMUM_PROGRESS_SHOWING_TIME_MS;

    // For example, shown 300 ms ago gives 750 - 300 = 450 ms of delay; shown 900 ms ago gives
    // max(-150, 0) = 0. After a hide, lastShowTime is 0, so timeSince is huge and the delay clamps
    // to 0.
    long delay = Math.max(minShowTime - timeSince, 0);
    handler.postDelayed(runnable, delay);
  }

  @Override
  public void hideProgress() {

    postAfterMinimumShown(this::hideProgressNow);
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    // The theme wrapper makes the indicator take its styling from the flow's theme and not from
    // the host activity's theme.
    progressIndicator =
        new CircularProgressIndicator(
            new ContextThemeWrapper(getContext(), getFlowParameters().themeId));

    progressIndicator.setIndeterminate(true);
    progressIndicator.setVisibility(View.GONE);

    final FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;

    container = v.findViewById(R.id.invisible_frame);
    container.addView(progressIndicator, params);
  }

}
