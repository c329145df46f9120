// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversationManager): not served (native IM SDK).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    private final V2TIMManager im;
    private final List<V2TIMConversationListener> listeners = new ArrayList<>();
    V2TIMConversationManager(V2TIMManager im) { this.im = im; }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (!im.isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        callback.onSuccess(im.conversation(conversationID));
    }

    public void addConversationListener(V2TIMConversationListener listener) { listeners.add(listener); }
    public void removeConversationListener(V2TIMConversationListener listener) { listeners.remove(listener); }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) { callback.onSuccess(im.totalUnread()); }
}
