/*
 * Stand-in for Tencent Mars xlog's Log facade (com.tencent.mars.xlog), which no registry serves:
 * the called members. Messages are formatted with their args and handed to the installed
 * LogImp, or to android.util.Log until one is set.
 */
package com.tencent.mars.xlog;

public final class Log {
    public interface LogImp {
        void log(int priority, String tag, String msg);
    }

    private static volatile LogImp logImp;

    private Log() {
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void v(String tag, String format, Object... args) {
        write(android.util.Log.VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        write(android.util.Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        write(android.util.Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        write(android.util.Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        write(android.util.Log.ERROR, tag, format, args);
    }

    private static void write(int priority, String tag, String format, Object... args) {
        String msg = format;
        if (format != null && args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (RuntimeException e) {
                msg = format;
            }
        }
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(priority, tag, String.valueOf(msg));
        } else {
            android.util.Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        }
    }
}
