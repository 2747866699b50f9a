/*
 * Parses, formats and shifts calendar dates held as text, Date objects or epoch milliseconds. Most
 * helpers build a new SimpleDateFormat through createFormat (Locale.CHINA, device default time
 * zone) and a new Calendar on each call. The exception is sharedFormat, a single UTC formatter
 * reused by isInTimeRange and formatWithPattern. The period helpers (getYearStart, getMonthStart,
 * getQuarterStart, getWeekStart, getMonthEnd) parse with parseDateSafe, set calendar fields, and
 * format back with the same pattern, which defaults to "yyyyMMdd". Zone-aware helpers use
 * Shanghai, New York or UTC, and failures come back per method as null, "", 0 or the input text.
 */
package com.draledor.common.tools;

import android.text.TextUtils;

import com.wq.controls.R;

import j$.util.DesugarTimeZone;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil2 {

    /**
     * Used only by parseDate, which clones it and applies its own pattern, so this instance keeps
     * the date-time pattern, Locale.CHINA and the device default zone.
     */
    private static final SimpleDateFormat dateTimeFormat = createFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns January 1 of date's year in the same format; a blank format means "yyyyMMdd", and
     * date must parse under it. Example: ("20240815", null) gives "20240101".
     */
    public static String getYearStart(String date, String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = DateUtil2.createFormat(format);
        Calendar cld = Calendar.getInstance();
        cld.setTime(DateUtil2.parseDateSafe(date, format));
        cld.set(Calendar.MONTH, 0);
        cld.set(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(cld.getTime());
    }

    /**
     * 与当前同一年内 字符串表示为：MM-dd，否则返回原字符串
     */
    public static String formatShortDate(String date, String format) {
        // Blank input gives "" and unparsable text is returned unchanged; only a date in the
        // current year is shortened. Example: with "yyyy-MM-dd" during 2024, "2024-08-15" becomes
        // "08-15" while "2023-08-15" is returned as is.
        if (StringUtils2.isBlank(date) || StringUtils2.isBlank(format))
            return "";
        Date currentDate = new Date();
        int currentYear = getYear(currentDate);

        Date compareDate = parseDateOrNull(date, format);
        if (compareDate == null)
            return date;
        int compareYear = getYear(compareDate);

        if (currentYear == compareYear) {
            return DateUtil2.formatDate(compareDate, "MM-dd");
        } else {
            return date;
        }
    }

    /**
     * getActualMaximum picks the real length of that month, leap years included: ("20240210",
     * null) gives "20240229", ("20230210", null) gives "20230228". date must parse under format.
     */
    public static String getMonthEnd(String date, String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = DateUtil2.createFormat(format);
        Calendar cld = Calendar.getInstance();
        cld.setTime(DateUtil2.parseDateSafe(date, format));
        cld.set(Calendar.DAY_OF_MONTH, cld.getActualMaximum(Calendar.DAY_OF_MONTH));
        return sdf.format(cld.getTime());
    }

    /**
     * Returns 1 to 12, unlike parseMonth, which returns Calendar's 0-based month.
     */
    public static int getMonth(Date date) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        return cld.get(Calendar.MONTH) + 1;
    }

    /**
     * date must match "yyyy-MM-dd HH:mm:ss", because parseCalendar returns null on failure; the
     * result is 0-based, so "2024-08-15 10:00:00" gives 7.
     */
    public static int parseMonth(String date) {
        Calendar cld = parseCalendar(date, "yyyy-MM-dd HH:mm:ss");
        return cld.get(Calendar.MONTH);
    }

    /**
     * 增加天数
     *
     * @param dateStr
     * @param add     负数 ：前days 正数：后days
     * @return
     */
    public static String addDays(String dateStr, int add, String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }

        SimpleDateFormat sdf = DateUtil2.createFormat(format);
        Calendar cld = Calendar.getInstance();
        Date parsed = DateUtil2.parseDateOrNull(dateStr, format);
        // Text that does not parse under the format is handed back unchanged rather than shifted.
        if (parsed == null) {
            return dateStr;
        }
        cld.setTime(parsed);

        // Calendar is lenient by default, so a day past the month's end rolls over: ("20240130",
        // 5, null) sets January 35 and formats as "20240204"; a negative add moves back the same
        // way.
        cld.set(Calendar.DATE, cld.get(Calendar.DATE) + add);
        String formatted = sdf.format(cld.getTime());
        Date date;
        try {
            date = sdf.parse(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return sdf.format(date);
    }

    public static SimpleDateFormat createFormat(String pattern) {
        // Each call returns a new formatter in the device's default zone; Locale.CHINA only
        // affects localized text fields such as month or weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 以format格式化输出此时的系统时间
     *
     * @param format
     * @return
     */
    public static String formatNow(String format) {
        // Unlike the period helpers, a blank format here defaults to "yyyy-MM-dd".
        if (StringUtils2.isBlank(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = createFormat(format);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 取得参数下面的周期编号<br>
     * 一年的第几周
     *
     * @param date :指定的日期
     * @return 周编号
     */
    public static int getWeekOfYear(Date date) {
        Calendar cld = Calendar.getInstance();
        //设置星期一为一周开始的第一天
        cld.setFirstDayOfWeek(Calendar.MONDAY);
        cld.setTime(date);
        // Only the first day of the week is changed; the minimum days of the first week still
        // follow the default locale's calendar.
        return cld.get(Calendar.WEEK_OF_YEAR);
    }

    public static String getWeekdayName(Date date) {
        String[] oneweek = ResourceUtils.getStringArray2(R.array.one_week);

        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 of one_week is read for
        // Sunday and index 6 for Saturday; the array needs seven entries in that order.
        int iWeekDay = cld.get(Calendar.DAY_OF_WEEK) - 1;

        return oneweek[iWeekDay < 0 ? 0 : iWeekDay];
    }

    // 根据时间戳毫秒获取星期名称
    public static String getWeekdayNameFromMillis(long time) {
        Date date = new Date(time);
        return getWeekdayName(date);
    }

    /**
     * 获取年份
     *
     * @param date :指定的日期
     * @return 年份
     */
    public static int getYear(Date date) {
        Calendar cld = Calendar.getInstance();
        cld.setTime(date);
        return cld.get(Calendar.YEAR);
    }

    /**
     * Keeps the current time of day and moves back one calendar day, letting Calendar handle month
     * and year boundaries.
     */
    public static Date getYesterday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    public static String formatYesterday(String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat formater = createFormat(format);
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DATE, -1);
        return formater.format(calender.getTime());
    }

    /**
     * date1是否在date2之后
     *
     * @param date1
     * @param date2
     * @return true表示 date1 在 date2 后面， 否则 false
     */
    public static boolean isAfter(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return false;
        return date1.after(date2);
    }

    /**
     * date1是否在date2之前
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isBefore(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return false;
        return date1.before(date2);
    }

    /**
     * date1是否和date2时间相同
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameTime(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return false;
        return date1.compareTo(date2) == 0;
    }

    /**
     * Tests whether the time of day of customDate (now when null) lies within
     * strTimeMin..strTimeMax, both "HH:mm:ss" and both inclusive; any parse failure, null bounds
     * included, gives false.
     */
    public static boolean isInTimeRange(Date customDate, String strTimeMin,
                                        String strTimeMax) {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        if (customDate != null) {
            now.setTime(customDate);
        }
        long customMillis = now.getTimeInMillis();// 得到日历的时间戳
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        // Milliseconds since that day's midnight on the device clock; MILLISECOND is left
        // untouched on both sides, so the sub-second part drops out of the difference.
        long mills = customMillis - now.getTimeInMillis();// 得到从当天零点起的毫秒数

        // sharedFormat runs in UTC, so parsing "HH:mm:ss" yields exactly the offset from midnight
        // that mills holds. Example: 09:30:00 gives mills 34,200,000, and bounds "09:00:00" and
        // "10:00:00" parse to 32,400,000 and 36,000,000, so the result is true. formatWithPattern
        // likewise applies its own pattern first.
        SimpleDateFormat simpleDateFormat = sharedFormat;
        simpleDateFormat.applyPattern("HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(strTimeMin);
            Date date2 = simpleDateFormat.parse(strTimeMax);
            if (mills >= date.getTime() && mills <= date2.getTime()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Two instants are the same day when year and day-of-year match in the device's default zone;
     * time of day is ignored.
     */
    public static boolean isSameDay(long date1_long, long date2_long) {

        Calendar date1 = Calendar.getInstance();
        date1.setTimeInMillis(date1_long);

        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(date2_long);

        return (date1.get(Calendar.DAY_OF_YEAR) == date2
                .get(Calendar.DAY_OF_YEAR))
                && (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR));
    }

    /**
     * 比较时间跟当前time是否是在一天当中
     *
     * @param time
     * @return
     */
    public static boolean isToday(long time) {
        return isSameDay(time, (Calendar.getInstance().getTimeInMillis()));
    }

    /**
     * date must be exact "yyyy-MM-dd" text; it is compared with today's date in New York when
     * useNY is true, otherwise in Shanghai, and the device zone plays no part.
     */
    public static boolean isSameDayAsToday(String date, boolean useNY) {
        TimeZone simpleFormatter = useNY ? getNewYorkTimeZone() : getShanghaiTimeZone();
        String today = formatMillisWithZone(simpleFormatter, System.currentTimeMillis(), "yyyy-MM-dd");
        return TextUtils.equals(date, today);
    }


    /**
     * 比较时间跟当前time是否是昨天
     *
     * @param time
     * @return
     */
    public static boolean isYesterday(long time) {
        // Compares with now minus one day, so any time on the previous calendar day matches.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return isSameDay(time, (c.getTimeInMillis()));
    }

    /**
     * 获取昨天的日期 默认为系统时间
     *
     * @param format
     * @param date
     * @return
     */
    public static String formatYesterdayOf(Date date, String format) {
        // A blank format means "yyyy-MM-dd" and a null date means now.
        if (StringUtils2.isBlank(format)) {
            format = "yyyy-MM-dd";
        }
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat formater = createFormat(format);
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        calender.add(Calendar.DATE, -1);
        return formater.format(calender.getTime());
    }

    // 最近一个月的时间上限
    private static final int HISTORY_RANGE = 29;

    /**
     * 29天前最大日期
     *
     * @return
     */
    public static String format29DaysAgo(String format, Date customDate) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyy-MM-dd";
        }

        SimpleDateFormat formater = createFormat(format);

        Calendar calender = Calendar.getInstance();
        if (customDate == null) {
            customDate = new Date();
        }
        calender.setTime(customDate);
        // Going back 29 days makes a 30-day window that includes customDate; 2024-03-30 gives
        // "2024-03-01".
        calender.add(Calendar.DATE, -HISTORY_RANGE);

        String beginDate = formater.format(calender.getTime());

        return beginDate;
    }

    /**
     * 字符串解析成Date
     *
     * @param date
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date parseDate(String date, String format)
            throws ParseException {
        // Cloning copies the locale and zone of dateTimeFormat without touching it, and
        // applyPattern replaces the pattern; unlike the other parsers, ParseException reaches the
        // caller.
        SimpleDateFormat format2 = (SimpleDateFormat) dateTimeFormat.clone();
        format2.applyPattern(format);
        return format2.parse(date);
    }

    /**
     * Days subtracted by format179DaysAgo, giving a 180-day window that includes the start date.
     */
    private static final int MAX_LINE_RANGE = 179;

    /**
     * 179天前最大日期
     *
     * @return
     */
    public static String format179DaysAgo(String format, Date customDate) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyy-MM-dd";
        }

        SimpleDateFormat formater = createFormat(format);

        if (customDate == null) {
            customDate = new Date();
        }
        Calendar calender = Calendar.getInstance();
        calender.setTime(customDate);
        // Example: 2024-06-29, day 181 of a leap year, minus 179 days gives "2024-01-02".
        calender.add(Calendar.DATE, -MAX_LINE_RANGE);

        String beginDate = formater.format(calender.getTime());

        return beginDate;
    }

    /**
     * 把日期字符串 按照pattern格式解析成Date，然后获取long值
     *
     * @param stringDate
     * @param pattern
     * @return 0 为 解析失败
     */
    public static long parseMillis(String stringDate, String pattern) {
        // Any exception, whether from a bad pattern, null text or unparsable text, yields 0.
        try {
            SimpleDateFormat dateFormatter = createFormat(pattern);
            Date date = dateFormatter.parse(stringDate);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 把日期字符串 按照pattern格式解析成Calendar
     *
     * @param stringDate
     * @param pattern
     * @return null 为 解析失败
     */
    public static Calendar parseCalendar(String stringDate, String pattern) {
        // Returns a Calendar in the default zone and locale, or null when parseDateOrNull fails,
        // so parseMonth, parseDayOfMonth, parseWeekday and addYearsToDate need parsable input.
        Date date = parseDateOrNull(stringDate, pattern);
        if (date == null)
            return null;
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        return calender;
    }

    /**
     * 判断日期 date2 是否在区间(date,date1)中
     *
     * @param date
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isBetween(Date date, Date date1, Date date2) {
        // date is the lower bound, date1 the upper bound and date2 the value tested, both ends
        // exclusive: (Jan 1, Jan 31, Jan 15) gives true, (Jan 1, Jan 31, Jan 1) gives false, and
        // any null gives false.
        if (date == null || date1 == null || date2 == null) {
            return false;
        }
        if (date.before(date2) && (date1.after(date2))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 字符串解析成Date
     *
     * @param date
     * @param format
     * @return null解析出错
     */
    public static Date parseDateOrNull(String date, String format) {
        if (date == null || date.length() == 0) {
            return null;
        }
        // Unlike parseDateSafe, a missing format falls back to "yyyy-MM-dd", and empty text
        // returns null before any parsing.
        if (format == null || format.length() == 0) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = createFormat(format);
        try {
            // DateFormat.parse(String) need not consume the whole text, so trailing characters are
            // ignored; "2024-08-15 10:00" under "yyyy-MM-dd" gives midnight of August 15.
            return sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Formats with Locale.US in timeZone, or the device default when it is null; a null date gives
     * "", and a null or invalid pattern is caught and also gives "".
     */
    public static String formatWithZone(TimeZone timeZone, Date date, String pattern) {

        if (date == null) return "";
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        try {
            DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            dateFormat.setTimeZone(timeZone);
            return dateFormat.format(date);
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 89天以前最大日期
     *
     * @return
     */
    public static String format89DaysAgo(String pattern, Date date) {
        if (StringUtils2.isBlank(pattern)) {
            pattern = "yyyy-MM-dd";
        }

        DateFormat dateFormat = createFormat(pattern);
        if (date == null) date = new Date();
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        // Going back 89 days spans a 90-day window that includes date; 2024-03-30 gives
        // "2024-01-01".
        calender.add(Calendar.DATE, -89);
        String beginDate = dateFormat.format(calender.getTime());

        return beginDate;
    }

    /**
     * 两个时间内相隔多少天
     *
     * @param startTime 开始时间的long类型(以毫秒数为单位)
     * @param endTime   结束时间的long类型(以毫秒数为单位)
     * @return
     */
    public static int getDaysBetween(long startTime, long endTime) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(new Date(startTime));

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(new Date(endTime));

        // Counts calendar days from startTime's day to endTime's day in the default zone, ignoring
        // time of day; within one year it is the day-of-year difference and may be negative.
        int fromdayOfYear = fromCalendar.get(Calendar.DAY_OF_YEAR);
        int todayOfYear = toCalendar.get(Calendar.DAY_OF_YEAR);

        int fromYear = fromCalendar.get(Calendar.YEAR);
        int toYear = toCalendar.get(Calendar.YEAR);

        int days = 0;
        // Across years, each full year length from fromYear up to toYear is added, then the
        // day-of-year difference: 2023-12-31 (day 365) to 2024-01-02 (day 2) gives 365 + 2 - 365 =
        // 2.
        if (fromYear != toYear) {
            // 说明两个时间跨年份
            for (int i = fromYear; i < toYear; i++) {
                // 闰年366天
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                    days += 366;
                } else {
                    //非闰年
                    days += 365;
                }
            }
            days += todayOfYear - fromdayOfYear;
        } else {
            days = todayOfYear - fromdayOfYear;
        }
        return days;
    }

    /**
     * 把毫秒时间转换为时间字符串
     * （为0时返回空）
     *
     * @param useNY
     * @param millisecond
     * @param format
     * @return
     */
    public static String formatMillisWithZone(TimeZone useNY, long millisecond, String format) {
        // 0 is treated as no value and gives "" instead of the epoch date.
        if (millisecond == 0) return "";
        Date date = new Date(millisecond);
        return formatWithZone(useNY, date, format);
    }

    /**
     * 把date格式化的字符串
     *
     * @param date
     * @param format
     * @return
     */
    public static String formatDate(Date date, String format) {
        // A blank format defaults to "yyyyMMdd", not the dashed form used by formatNow.
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = createFormat(format);
        return sdf.format(date);
    }

    /**
     * @param date
     * @param ago  往year年？ 前/后
     * @return
     */
    public static String formatYearsAgo(Date date, int ago, String format) {

        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        // A positive ago moves back and a negative one forward; Calendar.add clamps an impossible
        // day, so 2024-02-29 with ago 1 gives 2023-02-28.
        calender.add(Calendar.YEAR, -ago);
        date = calender.getTime();
        SimpleDateFormat formater = createFormat(format);
        return formater.format(date);
    }

    /**
     * 把long时间格式化为time字符串
     *
     * @param longtime
     * @return
     */
    public static String formatDateMillis(long longtime) {
        SimpleDateFormat formater = createFormat("yyyy-MM-dd");
        Date date = new Date(longtime);
        return formater.format(date);
    }

    /**
     * 增加年份
     *
     * @param date   2016-08-25 （年月日）
     * @param addVal 增加或减少多少年
     * @param format 日期格式
     * @return
     */
    public static String addYearsToDate(String date, int addVal, String format) {
        // Parses with format, but the output is always "yyyy-MM-dd" with zero-padded month and
        // day: ("20160825", 2, "yyyyMMdd") gives "2018-08-25". date must parse, since
        // parseCalendar returns null otherwise.
        Calendar calendar = parseCalendar(date, format);
        int year = calendar.get(Calendar.YEAR) + addVal;
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        // 月份小于10前面增加0
        month = StringUtils2.parseIntOrZero(month) < 10 ? "0" + month : month;
        day = StringUtils2.parseIntOrZero(day) < 10 ? "0" + day : day;
        return year + "-" + month + "-" + day;
    }

    /**
     * 毫秒转时间字符串
     *
     * @param millisecond
     * @param format
     * @return
     */
    public static String formatMillis(long millisecond, String format) {
        SimpleDateFormat formater = createFormat(format);
        Date date = new Date(millisecond);
        return formater.format(date);
    }

    /**
     * 用指定的formatTimeZone格式化输出build的毫秒时间
     *
     * @param millisecond 系统时毫秒
     * @param format      准备输出的时间格式
     * @param formatZone  时区： TimeZone.getTimeZone("Asia/Shanghai");
     * @return
     */
    public static String formatWithTimeZoneId(long millisecond, String format,
                                              String formatZone) {
        // The instant is fixed by millisecond; only its rendering uses the zone named by
        // formatZone, such as "Asia/Shanghai".
        SimpleDateFormat formater = createFormat(format);
        TimeZone timeZone = DesugarTimeZone
                .getTimeZone(formatZone);
        formater.setTimeZone(timeZone);
        Date date = new Date(millisecond);
        return formater.format(date);
    }

    /**
     * 转换时区 所传的date为需转换的时区的date,format为对应的date的格式,formatZone为目标时区
     *
     * @param date       需转换时区的日期
     * @param format     日期date的格式
     * @param formatZone 需要转换的时区
     */
    public static String convertTimeZone(String date, String format,
                                         String formatZone) {
        // The text is read as wall time in the device zone, and then the same formatter switches
        // to formatZone to render that instant. On a device set to Asia/Shanghai, "2024-01-01
        // 08:00" with "yyyy-MM-dd HH:mm" and "America/New_York" gives "2023-12-31 19:00"; a parse
        // failure gives "".
        SimpleDateFormat formater = createFormat(format);
        Date dates = null;
        try {
            dates = formater.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dates != null) {
            formater.setTimeZone(DesugarTimeZone
                    .getTimeZone(formatZone));
            return formater.format(dates);
        }
        return "";
    }

    /**
     * 重新格式化date格式
     *
     * @param date
     * @param oldFormat
     * @param newFormat
     * @return null 如果date为空
     */
    public static String reformatDate(String date, String oldFormat, String newFormat) {
        // null also comes back when the text does not parse under oldFormat; ("20240815",
        // "yyyyMMdd", "yyyy-MM-dd") gives "2024-08-15".
        Date dateTemp = DateUtil2.parseDateOrNull(date, oldFormat);
        if (dateTemp != null) {
            return DateUtil2.formatDate(dateTemp, newFormat);
        }

        return null;
    }

    /**
     * 把文本转换成date
     *
     * @param date
     * @param format
     * @return null 解析失败
     */
    public static Date parseDateSafe(String date, String format) {
        // Backs the period helpers; only ParseException is caught, giving null, and a blank format
        // means "yyyyMMdd".
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = createFormat(format);
        Date dates = null;
        try {
            dates = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    public static Date parseNewYorkDate(String newYorkTime, String format) {

        SimpleDateFormat simpleDateFormat = null;
        try {
            // Uses the default locale rather than Locale.CHINA and reads the text as New York wall
            // time, with daylight saving applied for that date.
            simpleDateFormat = new SimpleDateFormat(format);
            simpleDateFormat.setTimeZone(DesugarTimeZone.getTimeZone("America/New_York"));
            return simpleDateFormat.parse(newYorkTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat format = createFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * One formatter shared by isInTimeRange and formatWithPattern; each applies its own pattern
     * before use, and the static block below sets it to UTC.
     */
    private static final SimpleDateFormat sharedFormat = new SimpleDateFormat();

    // 用UTC时区格式化时间值
    public static String formatWithPattern(long time, String pattern) {
        // Because the zone is UTC, a duration renders without device offset: 3,723,000 ms with
        // "HH:mm:ss" gives "01:02:03".
        SimpleDateFormat sdf = sharedFormat;
        sdf.applyPattern(pattern);
        return sdf.format(new Date(time));
    }


    public static final TimeZone utcTimeZone = DesugarTimeZone.getTimeZone("UTC");

    static {
        // Static initializers run in text order, so utcTimeZone is already set here; moving this
        // block above that field would pass null.
        sharedFormat.setTimeZone(utcTimeZone);
    }

    // 亚洲上海时区
    public static TimeZone getShanghaiTimeZone() {
        return DesugarTimeZone.getTimeZone("Asia/Shanghai");
    }

    /**
     * Returns the Monday of date's week in the same format, with Sunday counted as the last day of
     * the week.
     */
    public static String getWeekStart(String date, String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = createFormat(format);
        Calendar c = Calendar.getInstance();
        c.setTime(parseDateSafe(date, format));
        // Sunday's DAY_OF_WEEK is 1, which would make the shift below land on the following
        // Monday; stepping to Saturday first keeps Sunday in the week that began six days earlier.
        if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // 从周一开始
        int day = c.get(Calendar.DAY_OF_WEEK);
        // getFirstDayOfWeek is MONDAY (2), so the shift is 2 minus the weekday: Wednesday 20240814
        // (4) moves -2 to 20240812, and Sunday 20240818 becomes Saturday (7) and moves -5 to
        // 20240812.
        c.add(Calendar.DAY_OF_MONTH, c.getFirstDayOfWeek() - day);// 根据日历的规则，给当前日期减好天，星期几减一个值
        return sdf.format(c.getTime());
    }

    // 按指定的 Locale 创建格式化器
    public static SimpleDateFormat createFormatWithLocale(String pattern, Locale cn) {
        return new SimpleDateFormat(pattern, cn);
    }

    //获取月中的天
    public static int getDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Counts whole 24-hour spans plus one, so both ends are included: equal dates give 1, 24 or 36
     * hours apart give 2, and bigDate before smallDate gives -1. Elapsed time is used, not
     * calendar days.
     */
    public static long getDaysBetweenDates(Date smallDate,Date bigDate){
        if(bigDate.getTime()<smallDate.getTime()){
            return -1;
        }else if (bigDate.getTime()==smallDate.getTime()){
            return 1;
        }else{
            long temp=bigDate.getTime()-smallDate.getTime();
            return temp/(60*60*24*1000)+1;
        }
    }

    /**
     * The text must include the time, as "yyyy-MM-dd HH:mm:ss", since parseCalendar returns null
     * otherwise.
     */
    public static int parseDayOfMonth(String dateText) {
        Calendar cld = parseCalendar(dateText, "yyyy-MM-dd HH:mm:ss");
        return cld.get(Calendar.DAY_OF_MONTH);
    }

    //星期
    public static int parseWeekday(String dateText) {
        // Reads "yyyyMMdd" text and returns Calendar's DAY_OF_WEEK, from 1 for Sunday to 7 for
        // Saturday.
        Calendar cld = parseCalendar(dateText, "yyyyMMdd");
        return cld.get(Calendar.DAY_OF_WEEK);
    }

    public static String getQuarterStart(String date, String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = createFormat(format);
        Calendar cld = Calendar.getInstance();
        cld.setTime(DateUtil2.parseDateSafe(date, format));
        // Integer division rounds the 0-based month down to the quarter's first month (0, 3, 6 or
        // 9): "20240815" (month 7) becomes month 6, giving "20240701".
        cld.set(Calendar.MONTH, cld.get(Calendar.MONTH) / 3 * 3);
        cld.set(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(cld.getTime());
    }



    public static TimeZone getNewYorkTimeZone() {
        return DesugarTimeZone.getTimeZone("America/New_York");
    }

    /**
     * Parses with Locale.CHINA in Shanghai time and formats with Locale.US in New York time using
     * the same pattern. "2024-01-01 08:00:00" under "yyyy-MM-dd HH:mm:ss" gives "2023-12-31
     * 19:00:00", 13 hours behind in winter; a parse failure gives "".
     */
    public static String convertShanghaiToNewYork(String oldFormat, String time) {
        TimeZone shanghaiTimeZone = DesugarTimeZone.getTimeZone("Asia/Shanghai");
        TimeZone newYorkTimeZone = DesugarTimeZone.getTimeZone("America/New_York");
        SimpleDateFormat shanghaiFormat = new SimpleDateFormat(oldFormat, Locale.CHINA);
        shanghaiFormat.setTimeZone(shanghaiTimeZone);
        Date date = null;
        try {
            date = shanghaiFormat.parse(time);
        } catch (ParseException e) {
            return "";
        }
        if (date == null)
            return "";
        SimpleDateFormat newYorkFormat = new SimpleDateFormat(oldFormat, Locale.US);
        newYorkFormat.setTimeZone(newYorkTimeZone);
        return newYorkFormat.format(date);
    }

    public static String getNewYorkGmtOffset(long timeMillis) {
        TimeZone tz = getNewYorkTimeZone();
        // getOffset includes daylight saving for that instant, and integer division keeps whole
        // hours: a January instant gives -18,000,000 ms, so "GMT-5", and a July instant gives
        // "GMT-4".
        int offset = tz.getOffset(timeMillis);
        return "GMT" + String.valueOf(offset / 3600000);
    }


    /**
     * Returns the first day of date's month in the same format; ("20240815", null) gives
     * "20240801".
     */
    public static String getMonthStart(String date, String format) {
        if (StringUtils2.isBlank(format)) {
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = DateUtil2.createFormat(format);
        Calendar cld = Calendar.getInstance();
        cld.setTime(DateUtil2.parseDateSafe(date, format));
        cld.set(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(cld.getTime());
    }

}
