// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMFriendOperationResult): not served (native IM SDK).
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    private final String userID;
    private final int resultCode;
    private final String resultInfo;
    V2TIMFriendOperationResult(String userID, int resultCode, String resultInfo) {
        this.userID = userID; this.resultCode = resultCode; this.resultInfo = resultInfo;
    }
    public String getUserID() { return userID; }
    public int getResultCode() { return resultCode; }
    public String getResultInfo() { return resultInfo; }
}
