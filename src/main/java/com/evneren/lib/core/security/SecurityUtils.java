package com.evneren.lib.core.security;

/** Digests of text (MD5, lower-case hex); null for null input. */
public class SecurityUtils {
    private SecurityUtils() {
    }

    public static String digest(String text) {
        return HashUtils.digest(text);
    }

    public static String encode(String text) {
        return HashUtils.digest(text);
    }
}
