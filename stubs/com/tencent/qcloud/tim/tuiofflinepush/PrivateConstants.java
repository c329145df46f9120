// Stand-in for Tencent TUIKit offline push (com.tencent.qcloud.tim.tuiofflinepush.PrivateConstants): TUIKit is not served.
package com.tencent.qcloud.tim.tuiofflinepush;

public class PrivateConstants {
    public static long fcmPushBussinessId = 0;
}
