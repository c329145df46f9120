package com.evneren.lib.core.common;

import java.io.Closeable;

public class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
