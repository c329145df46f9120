// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog): not served here (native logger).
// Appends plain text lines to <logDir>/<prefix>_yyyyMMdd.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static int level = LEVEL_INFO;
    private static File logDir;
    private static String prefix = "xlog";
    private static long maxFileSize;
    private static boolean console;
    private static final StringBuilder pending = new StringBuilder();

    public static void setMaxFileSize(long size) { maxFileSize = size; }

    public static void setConsoleLogOpen(boolean open) { console = open; }

    public static void appenderOpen(int lvl, int mode, String cacheDir, String dir, String namePrefix,
                                    int cacheDays, String pubKey) {
        level = lvl;
        logDir = new File(dir);
        logDir.mkdirs();
        prefix = namePrefix;
    }

    public static void appenderClose() { flush(); }

    private static void write(int lvl, String tag, String msg) {
        if (lvl < level || logDir == null) return;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + lvl + " " + tag + ": " + msg + "\n";
        if (console) System.out.print(line);
        synchronized (pending) { pending.append(line); }
    }

    private static void flush() {
        String text;
        synchronized (pending) { text = pending.toString(); pending.setLength(0); }
        if (text.isEmpty() || logDir == null) return;
        File f = new File(logDir, prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog");
        if (maxFileSize > 0 && f.length() > maxFileSize) return;
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(text);
        } catch (IOException ignored) {
        }
    }

    public void appenderFlush(boolean isSync) { flush(); }

    @Override public void logV(String tag, String msg) { write(LEVEL_VERBOSE, tag, msg); }
    @Override public void logD(String tag, String msg) { write(LEVEL_DEBUG, tag, msg); }
    @Override public void logI(String tag, String msg) { write(LEVEL_INFO, tag, msg); }
    @Override public void logW(String tag, String msg) { write(LEVEL_WARNING, tag, msg); }
    @Override public void logE(String tag, String msg) { write(LEVEL_ERROR, tag, msg); }
}
