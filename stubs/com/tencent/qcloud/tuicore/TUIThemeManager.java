// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuicore.TUIThemeManager): TUIKit is not served.
package com.tencent.qcloud.tuicore;

import java.util.Locale;

public class TUIThemeManager {
    private static final TUIThemeManager instance = new TUIThemeManager();
    private Locale locale = Locale.getDefault();
    public static TUIThemeManager getInstance() { return instance; }
    public void setDefaultLocale(Locale locale) { this.locale = locale; }
    public Locale getLocale() { return locale; }
}
