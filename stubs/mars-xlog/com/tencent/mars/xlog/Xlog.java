// Stand-in for Tencent Mars xlog's file appender (com.tencent.mars.xlog), which no registry here
// serves: appends plain text lines to <logDir>/<prefix>_<yyyyMMdd>.xlog, and echoes them to
// android.util.Log while console output is on.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Xlog implements Log.LogImp {
    private static volatile String logDir;
    private static volatile String prefix;
    private static volatile boolean console;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        Xlog.logDir = logDir;
        Xlog.prefix = namePrefix;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        console = isOpen;
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        if (console) {
            android.util.Log.println(priority, String.valueOf(tag), String.valueOf(message));
        }
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(logDir, prefix + "_" + new SimpleDateFormat("yyyyMMdd").format(now) + ".xlog");
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + priority + " " + tag + " " + message + "\n");
        } catch (IOException ignored) {
            // A line that cannot be written is dropped.
        }
    }
}
