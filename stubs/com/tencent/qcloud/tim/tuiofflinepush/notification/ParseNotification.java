// Stand-in for Tencent TUIKit offline push (com.tencent.qcloud.tim.tuiofflinepush.notification.ParseNotification): TUIKit is not served.
// Reads the offline message the push carried as the "ext" extra: sender, nickname, faceUrl separated by newlines.
package com.tencent.qcloud.tim.tuiofflinepush.notification;

import android.content.Intent;
import com.tencent.qcloud.tuikit.tuichat.bean.OfflineMessageBean;

public class ParseNotification {
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent == null ? null : intent.getStringExtra("ext");
        if (ext == null || ext.isEmpty()) return null;
        String[] parts = ext.split("\n", -1);
        OfflineMessageBean bean = new OfflineMessageBean();
        bean.sender = parts[0];
        if (parts.length > 1) bean.nickname = parts[1];
        if (parts.length > 2) bean.faceUrl = parts[2];
        return bean;
    }
}
