/*
 * Contract for screens that can show and hide a progress indicator.
 */
package app.auth.ui;

public interface ProgressView {

  void showProgress(int message);

  void hideProgress();
}
