package com.evneren.lib.core.security;

/** Names derived from text by hashing. */
public class AuthResult2 {
    private AuthResult2() {
    }

    public static String hash(String text) {
        return HashUtils.digest(text);
    }
}
