// Stand-in for the Telegram-derived video converter (org.telegram.*, vendored native code, not served here).
// Holds the process-wide dispatcher the converter uses.
package org.telegram.messenger;

public final class ConvertScheduler {
    private static volatile ThreadDispatcher dispatcher;

    private ConvertScheduler() {
    }

    public static ThreadDispatcher getDispatcher() {
        return dispatcher;
    }

    public static void setDispatcher(ThreadDispatcher d) {
        dispatcher = d;
    }
}
