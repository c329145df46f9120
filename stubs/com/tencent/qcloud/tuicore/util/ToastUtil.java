// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuicore.util.ToastUtil): TUIKit is not served.
package com.tencent.qcloud.tuicore.util;

public class ToastUtil {
    public interface ToastProxy { void show(CharSequence text, boolean isLongDuration); }
    private static ToastProxy proxy;
    public static void setProxy(ToastProxy p) { proxy = p; }
    public static void toastShortMessage(String message) { if (proxy != null) proxy.show(message, false); }
    public static void toastLongMessage(String message) { if (proxy != null) proxy.show(message, true); }
}
