package com.evneren.lib.core.security;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SecurityCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private SecurityCharsets() {
    }
}
