/*
 * Stand-in for Tencent Mars xlog's file appender (com.tencent.mars.xlog.Xlog), which no registry
 * serves: appenderOpen names the log directory and file prefix, and each line is appended to
 * <logDir>/<prefix>.log as plain text (no compression or encryption), and to logcat when the
 * console is open.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Xlog implements Log.LogImp {
    private static volatile File logFile;
    private static volatile boolean consoleOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        File dir = new File(logDir);
        dir.mkdirs();
        logFile = new File(dir, namePrefix + ".log");
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        if (consoleOpen) {
            android.util.Log.println(priority, String.valueOf(tag), msg);
        }
        File file = logFile;
        if (file == null) {
            return;
        }
        synchronized (Xlog.class) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(priority + " " + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
                // a log line that cannot be written is dropped
            }
        }
    }
}
