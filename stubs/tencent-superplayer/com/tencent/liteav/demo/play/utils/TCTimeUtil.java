/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo's time formatter (com.tencent.liteav.demo.play,
 * not served): a duration in seconds as the player shows it.
 */
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public final class TCTimeUtil {

    private TCTimeUtil() {
    }

    /** 75 gives "01:15"; an hour or more gives "1:01:15". */
    public static String formattedTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
