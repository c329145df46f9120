// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMFriendshipManager): not served (native IM SDK).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;
    private final V2TIMManager im;
    V2TIMFriendshipManager(V2TIMManager im) { this.im = im; }

    /** Adds a friend as the profile of the other user allows: 0 any, 1 needs confirmation (pending), 2 denied. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!im.isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        String other = application.getUserID();
        if (other == null || other.isEmpty()) { callback.onError(6017, "invalid userID"); return; }
        int allow = im.profile(other).getAllowType();
        if (allow == V2TIMUserFullInfo.V2TIM_FRIEND_DENY_ANY) {
            callback.onSuccess(new V2TIMFriendOperationResult(other, 30516, "the user refuses friend requests"));
        } else if (allow == V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM) {
            im.pendingFriend(other);
            callback.onSuccess(new V2TIMFriendOperationResult(other, 30539, "waiting for confirmation"));
        } else {
            im.addFriend(other);
            callback.onSuccess(new V2TIMFriendOperationResult(other, 0, ""));
        }
    }

    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (!im.isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        List<V2TIMFriendCheckResult> out = new ArrayList<>();
        for (String id : userIDList) {
            int relation = im.relation(id);
            // A one-way check only asks whether the user is in my friend list.
            if (checkType == V2TIM_FRIEND_TYPE_SINGLE) relation = (relation & 1) != 0 ? 1 : 0;
            out.add(new V2TIMFriendCheckResult(id, relation));
        }
        callback.onSuccess(out);
    }
}
