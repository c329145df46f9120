// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils): TUIKit is not served.
package com.tencent.qcloud.tuikit.tuiconversation.commonutil;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class ConversationUtils {
    public static ConversationInfo convertV2TIMConversation(V2TIMConversation conversation) {
        if (conversation == null) return null;
        ConversationInfo info = new ConversationInfo();
        info.setConversationId(conversation.getConversationID());
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setGroup(group);
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setTitle(conversation.getShowName());
        info.setIconPath(conversation.getFaceUrl());
        info.setUnRead(conversation.getUnreadCount());
        return info;
    }
}
