package com.evneren.lib.core.common;

import java.io.Closeable;

public class CloseUtils {
    private CloseUtils() {
    }

    /** Closes closeable, ignoring null and any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
