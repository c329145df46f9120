// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMFriendAddApplication): not served (native IM SDK).
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private final String userID;
    public V2TIMFriendAddApplication(String userID) { this.userID = userID; }
    public String getUserID() { return userID; }
}
