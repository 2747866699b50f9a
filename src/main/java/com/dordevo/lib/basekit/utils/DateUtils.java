/*
 * Formats and parses date strings with SimpleDateFormat, building a new Locale.CHINA formatter on
 * each call through createFormat, so no formatter instance is shared between calls. The parse
 * helpers return null on empty input or on a parse failure instead of throwing. The exception is
 * parseWithPattern, which clones a shared template and lets ParseException reach the caller.
 * convertDateString chains parseDate and formatDate to move a string from one pattern to another.
 */
package com.dordevo.lib.basekit.utils;

import j$.util.DesugarTimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间转换工具类
 */
public class DateUtils {

    /**
     * Template for parseWithPattern; it is only cloned there and never parses directly, so its own
     * pattern stays unchanged.
     */
    private static final SimpleDateFormat dateTimeFormat = createFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat utcFormat = new SimpleDateFormat();

    public static final TimeZone utcZone = DesugarTimeZone.getTimeZone("UTC");

    static {
        utcFormat.setTimeZone(utcZone);
    }

    /**
     * 时间格式转换
     */
    public static String convertDateString(String timeStr, String fromPattern, String toPattern) {
        // Null when parseDate fails, for example when fromPattern does not match timeStr; nothing
        // is formatted then.
        String result = null;
        Date tmpDate = parseDate(timeStr, fromPattern);
        if (tmpDate != null) {
            result = formatDate(tmpDate, toPattern);
        }
        return result;
    }

    /**
     * 时间格式转换
     */
    public static String formatDate(Date date, String pattern) {
        // A blank pattern falls back to year, month and day run together with no separators.
        if (StringUtils.isBlank(pattern)) {
            pattern = "yyyyMMdd";
        }
        SimpleDateFormat dateFormat = createFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * 时间戳转时间格式
     */
    public static String formatMillis(long millis, String pattern) {
        SimpleDateFormat dateFormat = createFormat(pattern);
        return dateFormat.format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return createFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 按照指定的格式对时间进行解析（反向解析）
     */
    public static Date parseWithPattern(String timeString, String pattern) throws ParseException {
        // applyPattern runs on the clone, so the shared template keeps its pattern for later
        // callers.
        SimpleDateFormat format = (SimpleDateFormat) dateTimeFormat.clone();
        format.applyPattern(pattern);
        return format.parse(timeString);
    }


    /**
     * 解析时间字符串，得到Calendar
     * 如果解析失败，会返回null
     */
    public static Calendar toCalendar(String timeString, String pattern) {
        Date date = parseDate(timeString, pattern);
        if (date == null) {
            return null;
        }

        // The calendar takes the default time zone and locale, which need not match the
        // formatter's Locale.CHINA.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 解析时间字符串，得到常用Date对象
     * 格式不传则默认为（yyyy-MM-dd）
     */
    public static Date parseDate(String timeStr, String pattern) {
        if (timeStr == null || timeStr.length() == 0) {
            return null;
        }
        Date date;
        // A null or empty pattern falls back to year-month-day. A parse error prints a stack trace
        // and yields null.
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd";
        }
        try {
            SimpleDateFormat sdf = createFormat(pattern);
            date = sdf.parse(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return date;
    }
}
