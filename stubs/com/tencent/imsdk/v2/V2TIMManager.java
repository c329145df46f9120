// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMManager): not served (native IM SDK, remote IM server).
// A small in-process IM: the logged-in user, user profiles, friendships, conversations and groups are kept in memory
// and shared by everyone using this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> pending = new HashMap<>();
    private final Map<String, V2TIMConversation> conversations = new HashMap<>();
    private final Map<String, Map<String, Integer>> groupMembers = new HashMap<>();
    private final Map<String, String> groupOwners = new HashMap<>();
    private String loginUser;
    private int sdkAppId;

    public static V2TIMManager getInstance() { return instance; }
    public static V2TIMConversationManager getConversationManager() { return instance.conversationManager; }
    public static V2TIMFriendshipManager getFriendshipManager() { return instance.friendshipManager; }
    public static V2TIMGroupManager getGroupManager() { return instance.groupManager; }

    public synchronized boolean initSDK(int sdkAppId) { this.sdkAppId = sdkAppId; return true; }

    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "invalid userID or userSig");
            return;
        }
        loginUser = userID;
        profile(userID);
        callback.onSuccess();
    }

    public synchronized void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getLoginUser() { return loginUser; }
    synchronized boolean isLoggedIn() { return loginUser != null; }

    public synchronized void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (!isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        List<V2TIMUserFullInfo> out = new ArrayList<>();
        for (String id : userIDList) if (id != null) out.add(profile(id).copy());
        callback.onSuccess(out);
    }

    public synchronized void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        V2TIMUserFullInfo self = profile(loginUser);
        if (info.getNickName() != null) self.setNickname(info.getNickName());
        if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
        if (info.getSelfSignature() != null) self.setSelfSignature(info.getSelfSignature());
        self.setGender(info.getGender());
        self.setAllowType(info.getAllowType());
        callback.onSuccess();
    }

    /** Joins (creating if new) a group; the first member is its owner. */
    public synchronized void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (!isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        Map<String, Integer> members = groupMembers.get(groupID);
        if (members == null) {
            members = new HashMap<>();
            groupMembers.put(groupID, members);
            groupOwners.put(groupID, loginUser);
        }
        if (!members.containsKey(loginUser)) {
            members.put(loginUser, loginUser.equals(groupOwners.get(groupID))
                    ? com.tencent.imsdk.group.GroupMemberInfo.MEMBER_ROLE_OWNER : com.tencent.imsdk.group.GroupMemberInfo.MEMBER_ROLE_MEMBER);
        }
        conversation("group_" + groupID);
        callback.onSuccess();
    }

    public synchronized void quitGroup(String groupID, V2TIMCallback callback) {
        Map<String, Integer> members = groupMembers.get(groupID);
        if (members == null || loginUser == null || members.remove(loginUser) == null) { callback.onError(10007, "not a member"); return; }
        callback.onSuccess();
    }

    /** The group as the logged-in user sees it (role 0 when not a member). */
    synchronized V2TIMGroupInfo groupInfo(String groupID) {
        Map<String, Integer> members = groupMembers.get(groupID);
        if (members == null) return null;
        Integer role = loginUser == null ? null : members.get(loginUser);
        V2TIMGroupInfo info = new V2TIMGroupInfo(groupID, groupOwners.get(groupID), role == null ? 0 : role, members.size());
        return info;
    }

    synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo p = profiles.get(userID);
        if (p == null) {
            p = new V2TIMUserFullInfo(userID);
            profiles.put(userID, p);
        }
        return p;
    }

    synchronized V2TIMConversation conversation(String id) {
        V2TIMConversation c = conversations.get(loginUser + "/" + id);
        if (c == null) {
            c = new V2TIMConversation(id);
            if (c.getType() == V2TIMConversation.V2TIM_C2C) {
                V2TIMUserFullInfo p = profile(c.getUserID());
                c.showName = p.getNickName() == null ? p.getUserID() : p.getNickName();
                c.faceUrl = p.getFaceUrl();
            } else {
                c.showName = c.getGroupID();
            }
            conversations.put(loginUser + "/" + id, c);
        }
        return c;
    }

    synchronized long totalUnread() {
        long n = 0;
        for (Map.Entry<String, V2TIMConversation> e : conversations.entrySet()) {
            if (e.getKey().startsWith(loginUser + "/")) n += e.getValue().getUnreadCount();
        }
        return n;
    }

    private Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> s = map.get(key);
        if (s == null) { s = new HashSet<>(); map.put(key, s); }
        return s;
    }

    synchronized void addFriend(String other) {
        set(friends, loginUser).add(other);
        // A pending request from the other side is confirmed by this one: both ways now.
        set(pending, other).remove(loginUser);
    }

    synchronized void pendingFriend(String other) { set(pending, loginUser).add(other); }

    synchronized int relation(String other) {
        boolean mine = set(friends, loginUser).contains(other);
        boolean theirs = set(friends, other).contains(loginUser);
        if (mine && theirs) return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
        if (mine) return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
        if (theirs) return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST;
        return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
    }
}
