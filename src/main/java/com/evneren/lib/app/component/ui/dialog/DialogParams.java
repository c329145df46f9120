/*
 * A mutable set of dialog settings exposed as public fields. The constructor fills the OK and
 * Cancel button texts from resources, sets an empty message, and makes the dialog not cancelable
 * but cancelable by an outside touch. Every other int or flag starts at 0 or false, except
 * windowAnimation and iconTranslationY.
 */
package com.evneren.lib.app.component.ui.dialog;

import android.content.DialogInterface;

import com.evneren.gugu.app.base.R;

import app.util.ResourceUtils;

public class DialogParams {
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public CharSequence title;
    public int titleResId;
    public int positiveTextResId;
    public int negativeTextResId;
    public int gravity;
    public boolean showDivider;
    /**
     * Starts at Integer.MIN_VALUE rather than 0, like iconTranslationY below.
     */
    public int windowAnimation = Integer.MIN_VALUE;
    public int themeResId;

    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence message;
    public int messageResId;
    public int iconResId;
    /**
     * Integer.MIN_VALUE means no offset.
     */
    public int iconTranslationY = Integer.MIN_VALUE;
    public boolean isWarning;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;

    public DialogParams() {
        this.positiveText = ResourceUtils.getString(R.string.ok);
        this.negativeText = ResourceUtils.getString(R.string.cancel);
        this.message = "";
        this.cancelable = false;
        this.canceledOnTouchOutside = true;
    }
}
