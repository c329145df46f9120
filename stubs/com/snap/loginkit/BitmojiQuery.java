// Stand-in for Snap Login Kit (com.snap.loginkit.BitmojiQuery): not served here.
package com.snap.loginkit;

public class BitmojiQuery {
    final boolean avatarUrl;
    private BitmojiQuery(boolean avatarUrl) { this.avatarUrl = avatarUrl; }
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private boolean avatarUrl;
        public Builder withAvatarUrl() { avatarUrl = true; return this; }
        public BitmojiQuery build() { return new BitmojiQuery(avatarUrl); }
    }
}
