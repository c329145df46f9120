/*
 * Lists three policy kinds, and allValues returns a new copy of a fixed array so callers cannot
 * change the shared one.
 */
package com.evneren.lib.app.component.account;

public enum PolicyType {
    Cookie        ,
    TermOfUse     ,
    PrivacyPolicy ,
    ;



    private static final PolicyType[] ALL_VALUES = {
            Cookie        ,
            TermOfUse     ,
            PrivacyPolicy ,
    };

    public static final PolicyType[] allValues() {
        return ALL_VALUES.clone();
    }

}
