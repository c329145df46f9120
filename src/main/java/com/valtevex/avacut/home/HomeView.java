/*
 * Defines the callbacks a home screen implements: selecting or switching the filter type, showing,
 * removing or clearing alert dialogs, and showing an empty state.
 */
package com.valtevex.avacut.home;

import com.valtevex.avacut.home.dialog.api.AlertDialogData;

public interface HomeView {

    void selectFilter(HomeFilterType filterType);

    void switchType(HomeFilterType recommend);

    void showAlertDialog(AlertDialogData data);

    void clearAlerts();

    void removeAlert(AlertDialogData data);

    void showEmpty();
}
