package emoji;

import android.content.Context;

import com.draledor.common.tools.DateUtil2;

import java.util.Calendar;

/**
 * Display text of a post's, comment's or draft's time: "HH:mm" today, "MM-dd HH:mm" earlier in the
 * same year, "yyyy-MM-dd HH:mm" before that. One instance per process.
 */
public final class DateFormatHelper {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static volatile DateFormatHelper instance;

    private DateFormatHelper() {
    }

    public static DateFormatHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DateFormatHelper.class) {
                if (instance == null) instance = new DateFormatHelper();
            }
        }
        return instance;
    }

    public static DateFormatHelper getFormatter(Context context) {
        return getInstance(context);
    }

    /** Milliseconds; 0 or less gives "". */
    public String format(long millis) {
        if (millis <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (DateUtil2.isSameDay(millis, now.getTimeInMillis())) return DateUtil2.formatMillis(millis, "HH:mm");
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) return DateUtil2.formatMillis(millis, "MM-dd HH:mm");
        return DateUtil2.formatMillis(millis, "yyyy-MM-dd HH:mm");
    }

    public String formatTimestamp(long millis) {
        return format(millis);
    }

    /** A time given as milliseconds or as "yyyy-MM-dd HH:mm:ss" text. */
    public String formatTime(String time) {
        return format(parse(time));
    }

    public String formatDateText(String time) {
        return formatTime(time);
    }

    /** Milliseconds of a time given as digits or as "yyyy-MM-dd HH:mm:ss"; 0 when neither. */
    public long parse(String time) {
        if (time == null || time.trim().isEmpty()) return 0;
        String trimmed = time.trim();
        if (trimmed.matches("\\d+")) return Long.parseLong(trimmed);
        return Math.max(0, DateUtil2.parseMillis(trimmed, PATTERN));
    }
}
