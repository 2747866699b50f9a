// Stand-in for Meituan-Dianping's Logan SDK (com.dianping.logan), which no registry here serves.
// Logs go as plain text lines to one file per day in the configured path, named by the start of
// that day in milliseconds (local time), which is where the app looks for them.
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class Logan {
    private static volatile LoganConfig config;

    private Logan() {
    }

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
    }

    /** Appends one entry of the given type; nothing is written before init. */
    public static synchronized void w(String log, int type) {
        LoganConfig c = config;
        if (c == null || c.path == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        File file = new File(c.path, String.valueOf(day.getTimeInMillis()));
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file, true)) {
            out.write(type + "\t" + System.currentTimeMillis() + "\t" + log + "\n");
        } catch (IOException ignored) {
            // A log that cannot be written is dropped, as the SDK does.
        }
    }

    /** Entries are written at once, so there is nothing to flush. */
    public static void f() {
    }

    /** Hands each existing file of the given days ("yyyy-MM-dd") to the runnable, on a worker thread. */
    public static void s(String[] dates, SendLogRunnable runnable) {
        LoganConfig c = config;
        if (c == null || dates == null || runnable == null) {
            return;
        }
        new Thread(() -> {
            for (String date : dates) {
                try {
                    long day = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
                    File file = new File(c.path, String.valueOf(day));
                    if (file.isFile()) {
                        runnable.sendLog(file);
                    }
                } catch (ParseException ignored) {
                    // A malformed date names no file.
                }
            }
        }, "logan-send").start();
    }
}
