// Stand-in for Snap Login Kit (com.snap.loginkit.UserDataQuery): not served here.
package com.snap.loginkit;

public class UserDataQuery {
    final boolean displayName;
    final BitmojiQuery bitmoji;
    private UserDataQuery(boolean displayName, BitmojiQuery bitmoji) { this.displayName = displayName; this.bitmoji = bitmoji; }
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private boolean displayName;
        private BitmojiQuery bitmoji;
        public Builder withBitmoji(BitmojiQuery query) { bitmoji = query; return this; }
        public Builder withDisplayName() { displayName = true; return this; }
        public UserDataQuery build() { return new UserDataQuery(displayName, bitmoji); }
    }
}
