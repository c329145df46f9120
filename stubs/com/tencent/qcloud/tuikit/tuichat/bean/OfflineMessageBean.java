// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuikit.tuichat.bean.OfflineMessageBean): TUIKit is not served.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class OfflineMessageBean {
    public static final int DEFAULT_VERSION = 1;
    public int version = DEFAULT_VERSION;
    public int chatType = 1;
    public int action = 1;
    public String sender = "";
    public String nickname = "";
    public String faceUrl = "";
    public String content = "";
    public long sendTime = 0;
}
