/*
 * Two hooks that fill in or change a DialogParams object in place.
 */
package com.evneren.lib.app.component.ui.dialog;

public interface DialogParamsConfigurer {
    void applyDefaults(DialogParams params);
    void apply(DialogParams params);
}
