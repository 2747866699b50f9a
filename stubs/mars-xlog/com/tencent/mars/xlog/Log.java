// Stand-in for Tencent Mars xlog's Log facade (com.tencent.mars.xlog), which no registry here
// serves: messages are formatted with their args and go to the installed LogImp, else to
// android.util.Log.
package com.tencent.mars.xlog;

public final class Log {
    public interface LogImp {
        void log(int priority, String tag, String message);
    }

    private static volatile LogImp imp;

    private Log() {
    }

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    private static void print(int priority, String tag, String format, Object... args) {
        String message = args == null || args.length == 0 || format == null ? format : String.format(format, args);
        LogImp current = imp;
        if (current != null) {
            current.log(priority, tag, message);
        } else {
            android.util.Log.println(priority, String.valueOf(tag), String.valueOf(message));
        }
    }

    public static void v(String tag, String format, Object... args) {
        print(android.util.Log.VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(android.util.Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(android.util.Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        print(android.util.Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        print(android.util.Log.ERROR, tag, format, args);
    }
}
