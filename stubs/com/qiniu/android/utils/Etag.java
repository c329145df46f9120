// Stand-in for the Qiniu Android SDK (com.qiniu.android.utils.Etag): not served here.
// The Qiniu etag: SHA-1 over 4 MiB blocks; one block gives 0x16 + sha1(data), more give
// 0x96 + sha1(concatenated block sha1s); URL-safe Base64.
package com.qiniu.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class Etag {
    private static final int BLOCK = 4 * 1024 * 1024;

    private Etag() {}

    public static String file(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return stream(in);
        }
    }

    public static String file(String path) throws IOException { return file(new File(path)); }

    public static String data(byte[] data) {
        try {
            return stream(new java.io.ByteArrayInputStream(data));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String stream(InputStream in) throws IOException {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[BLOCK];
            int blocks = 0;
            byte[] single = null;
            while (true) {
                int n = 0, r;
                while (n < BLOCK && (r = in.read(buf, n, BLOCK - n)) > 0) n += r;
                if (n == 0 && blocks > 0) break;
                MessageDigest d = MessageDigest.getInstance("SHA-1");
                d.update(buf, 0, n);
                single = d.digest();
                all.update(single);
                blocks++;
                if (n < BLOCK) break;
            }
            byte[] out = new byte[21];
            if (blocks <= 1) {
                out[0] = 0x16;
                System.arraycopy(single, 0, out, 1, 20);
            } else {
                out[0] = (byte) 0x96;
                System.arraycopy(all.digest(), 0, out, 1, 20);
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
