package com.evneren.lib.core.security;

public class EncryptUtils {
    private EncryptUtils() {
    }

    public static String md5(String text) {
        return HashUtils.digest(text);
    }
}
