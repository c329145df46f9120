// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuicore.util.ErrorMessageConverter): TUIKit is not served. Gives the IM error's own text.
package com.tencent.qcloud.tuicore.util;

public class ErrorMessageConverter {
    public static String convertIMError(int code, String msg) {
        return msg == null || msg.isEmpty() ? "IM error " + code : msg;
    }
}
