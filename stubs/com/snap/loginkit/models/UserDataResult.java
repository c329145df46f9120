// Stand-in for Snap Login Kit (com.snap.loginkit.models.UserDataResult and its data classes): not served here.
package com.snap.loginkit.models;

public class UserDataResult {
    private final UserData data;
    public UserDataResult(String displayName, String avatarUrl) {
        this.data = new UserData(new MeData(displayName, new BitmojiData(avatarUrl)));
    }
    public UserData getData() { return data; }

    public static class UserData {
        private final MeData meData;
        UserData(MeData meData) { this.meData = meData; }
        public MeData getMeData() { return meData; }
    }

    public static class MeData {
        private final String displayName;
        private final BitmojiData bitmojiData;
        MeData(String displayName, BitmojiData bitmojiData) { this.displayName = displayName; this.bitmojiData = bitmojiData; }
        public String getDisplayName() { return displayName; }
        public BitmojiData getBitmojiData() { return bitmojiData; }
    }

    public static class BitmojiData {
        private final String avatar;
        BitmojiData(String avatar) { this.avatar = avatar; }
        public String getAvatar() { return avatar; }
    }
}
