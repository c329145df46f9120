// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMGroupInfo): not served (native IM SDK).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private String groupID;
    private String groupName;
    private String faceUrl;
    private String owner;
    private int role;
    private int memberCount;
    private String notification;

    public V2TIMGroupInfo() {}
    V2TIMGroupInfo(String groupID, String owner, int role, int memberCount) {
        this.groupID = groupID; this.owner = owner; this.role = role; this.memberCount = memberCount;
    }
    public String getGroupID() { return groupID; }
    public void setGroupID(String id) { groupID = id; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String name) { groupName = name; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String url) { faceUrl = url; }
    public String getOwner() { return owner; }
    public int getRole() { return role; }
    public int getMemberCount() { return memberCount; }
    public String getNotification() { return notification; }
    public void setNotification(String n) { notification = n; }
}
