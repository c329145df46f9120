// Stand-in for Tencent TUIKit offline push (com.tencent.qcloud.tim.tuiofflinepush.notification.ParseNotification): TUIKit is not served.
// Hands on the offline message text the push carried as the "ext" extra (app.push.OfflineMessageParser reads it).
package com.tencent.qcloud.tim.tuiofflinepush.notification;

import android.content.Intent;

public class ParseNotification {
    public static String parseOfflineMessage(Intent intent) {
        return intent == null ? null : intent.getStringExtra("ext");
    }
}
