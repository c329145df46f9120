/*
 * Contract for showing, checking, dismissing and tearing down a loading indicator. Its overloads
 * set text, cancelability, full-screen mode, a cancel listener or a whole DialogConfig.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.content.DialogInterface;

public interface DialogManager {
    void destroyLoadingDialog();
    void dismissLoadingDialog();
    boolean isShowLoadingDialog();

    void showLoadingDialog();
    void showLoadingDialog(DialogConfig config);
    void showLoadingDialog(String txt, boolean cancelable);
    void showLoadingDialog(String txt, boolean cancelable, boolean fullScreen);
    void showLoadingDialog(DialogInterface.OnCancelListener cancelListener);

}
