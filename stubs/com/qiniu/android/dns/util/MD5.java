// Stand-in for the Qiniu Android SDK's DNS helper (com.qiniu.android.dns.util.MD5): not served here.
package com.qiniu.android.dns.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5 {
    private MD5() {}

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String encrypt(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
