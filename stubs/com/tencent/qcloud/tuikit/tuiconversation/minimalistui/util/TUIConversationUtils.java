// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuikit.tuiconversation.minimalistui.util.TUIConversationUtils): TUIKit's chat screens are
// not served; opening a chat records it as the one on screen (a plain stand-in of the chat UI).
package com.tencent.qcloud.tuikit.tuiconversation.minimalistui.util;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class TUIConversationUtils {
    private static ConversationInfo openChat;
    public static void startChatActivity(ConversationInfo info) { openChat = info; }
    public static ConversationInfo getOpenChat() { return openChat; }
}
