/*
 * Stand-in for Meituan-Dianping Logan (com.dianping.logan.Logan), which no registry serves: the
 * called members. w appends "<type>\t<line>" to the day's file <path>/<start of day in ms>, the
 * name Logan gives its files; f has nothing buffered to flush; s runs the upload task once for
 * each of the given days ("yyyy-MM-dd") that has a file, on a background thread.
 */
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class Logan {
    private static volatile LoganConfig config;

    private Logan() {
    }

    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
        new File(loganConfig.path).mkdirs();
    }

    public static void w(String log, int type) {
        LoganConfig c = config;
        if (c == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        synchronized (Logan.class) {
            try (FileWriter writer = new FileWriter(new File(c.path, String.valueOf(day.getTimeInMillis())), true)) {
                writer.write(type + "\t" + log + "\n");
            } catch (IOException ignored) {
                // a log line that cannot be written is dropped
            }
        }
    }

    public static void f() {
    }

    public static void s(String[] dates, SendLogRunnable runnable) {
        LoganConfig c = config;
        if (c == null || dates == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        new Thread(() -> {
            for (String date : dates) {
                try {
                    File file = new File(c.path, String.valueOf(format.parse(date).getTime()));
                    if (file.exists()) {
                        runnable.setLogFile(file);
                        runnable.run();
                    }
                } catch (ParseException ignored) {
                    // a day that is not yyyy-MM-dd has no file
                }
            }
        }, "logan_send").start();
    }
}
