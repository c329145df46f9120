// Stand-in for the Tencent IM SDK (com.tencent.imsdk.relationship.UserInfo): not served (native IM SDK).
package com.tencent.imsdk.relationship;

public class UserInfo {
    private String userID;
    private String nickname;
    private String faceUrl;
    private String signature;
    private int gender;
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
}
