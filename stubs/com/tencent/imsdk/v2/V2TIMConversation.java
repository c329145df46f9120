// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversation): not served (native IM SDK).
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    private final String conversationID;
    String showName;
    String faceUrl;
    int unreadCount;

    V2TIMConversation(String conversationID) { this.conversationID = conversationID; }

    public String getConversationID() { return conversationID; }
    public int getType() { return conversationID.startsWith("group_") ? V2TIM_GROUP : V2TIM_C2C; }
    public String getUserID() { return getType() == V2TIM_C2C ? conversationID.substring(4) : null; }
    public String getGroupID() { return getType() == V2TIM_GROUP ? conversationID.substring(6) : null; }
    public String getShowName() { return showName; }
    public String getFaceUrl() { return faceUrl; }
    public int getUnreadCount() { return unreadCount; }
}
