// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log): not served here.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void logV(String tag, String msg);
        void logD(String tag, String msg);
        void logI(String tag, String msg);
        void logW(String tag, String msg);
        void logE(String tag, String msg);
    }

    private static LogImp imp;

    public static void setLogImp(LogImp logImp) { imp = logImp; }

    public static LogImp getImpl() { return imp; }

    public static void i(String tag, String msg) { if (imp != null) imp.logI(tag, msg); }
    public static void d(String tag, String msg) { if (imp != null) imp.logD(tag, msg); }
    public static void w(String tag, String msg) { if (imp != null) imp.logW(tag, msg); }
    public static void e(String tag, String msg) { if (imp != null) imp.logE(tag, msg); }
}
