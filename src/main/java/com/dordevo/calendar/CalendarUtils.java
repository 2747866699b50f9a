/*
 * Calendar date helpers built on Joda-Time. They count whole months, weeks and years between
 * dates, build month grids and week rows of DateTimes with matching lunar day texts, list the
 * months of a year, and compare dates. The week start is read from the global
 * CalendarAttrs.firstDayOfWeek on every call, so grids and week counts follow its value at call
 * time. All weekday arithmetic relies on Joda numbering days 1 for Monday through 7 for Sunday.
 */
package com.dordevo.calendar;

import com.dordevo.calendar.ncalendar.common.CalendarAttrs;
import com.dordevo.calendar.ncalendar.common.FirstDayOfWeek;
import com.draledor.stock.ui.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import lunar.LunarCalendar;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarUtils {

    private static boolean isSundayFirst() {
        return CalendarAttrs.firstDayOfWeek == FirstDayOfWeek.SUNDAY;
    }

    /**
     * 两个月份相差多少个月
     */
    public static int monthsBetween(DateTime fristTime, DateTime endTime) {
        // Both ends are moved to midnight on the 1st, so only calendar months count. For example,
        // the 31st of one month to the 1st of the next gives 1, not 0.
        DateTime dt1 = fristTime.withDayOfMonth(1).withTimeAtStartOfDay();
        DateTime dt2 = endTime.withDayOfMonth(1).withTimeAtStartOfDay();
        return Months.monthsBetween(dt1, dt2).getMonths();
    }

    /**
     * 两个日期相差多少个周
     */
    public static int weeksBetween(DateTime fristTime, DateTime endTime) {
        DateTime dt1, dt2;
        // Both dates are first snapped to the start of their displayed week. Any two days in the
        // same grid row give 0, and adjacent rows give 1, whatever the weekday.
        if (isSundayFirst()) {
            dt1 = weekStartSunday(fristTime);
            dt2 = weekStartSunday(endTime);
        } else {
            dt1 = startOfWeek(fristTime);
            dt2 = startOfWeek(endTime);
        }
        return Weeks.weeksBetween(dt1.withTimeAtStartOfDay(), dt2.withTimeAtStartOfDay()).getWeeks();
    }

    /**
     * 两个年份相差多少个年
     */
    public static int yearsBetween(DateTime firstYear, DateTime endYear) {
        // Counts whole years only. A span one day short of a year gives 0.
        return new Period(firstYear, endYear).getYears();
    }

    public static DateTime startOfWeek(DateTime mydate) {
        // Monday is the first day of the week ISO 8601
        return mydate.dayOfWeek().withMinimumValue();
    }

    public static CalendarMonthData getMonthGrid(DateTime monthTime) {
        // A null month yields null, not an empty grid.
        if (monthTime == null) return null;
        DateTime lastMonth = monthTime.plusMonths(-1);
        DateTime nextMonth = monthTime.plusMonths(1);
        int monthTimeDays = monthTime.dayOfMonth().getMaximumValue();
        int lastMonthDays = lastMonth.dayOfMonth().getMaximumValue();
        // monthDay is the weekday of the 1st and last is the weekday of the final day, both 1 to
        // 7. They decide how many days from the neighbouring months fill the first and last rows.
        int monthDay = new DateTime(monthTime.getYear(), monthTime.getMonthOfYear(), 1, 0, 0, 0).getDayOfWeek();
        int last = new DateTime(monthTime.getYear(), monthTime.getMonthOfYear(), monthTimeDays, 0, 0, 0).getDayOfWeek();
        CalendarMonthData monthGridData = new CalendarMonthData();
        List<DateTime> dateTimes = new ArrayList<>();
        List<String> dayTexts = new ArrayList<>();
        if (isSundayFirst()) {
            // 每周都从周日开始显示
            if (monthDay != 7) {
                for (int i = 0; i < monthDay; i++) {
                    DateTime time = new DateTime(lastMonth.getYear(), lastMonth.getMonthOfYear(), lastMonthDays - (monthDay - i - 1), 0, 0, 0);
                    dateTimes.add(time);
                    // Each date gets one dayTexts entry, built from the solar date and its lunar
                    // conversion, so dates and dayTexts stay index-aligned.
                    LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth()));
                    dayTexts.add(LunarCalendar.getDayText(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(),
                            lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear));
                }
            }
            for (int i = 0; i < monthTimeDays; i++) {
                DateTime time = new DateTime(monthTime.getYear(), monthTime.getMonthOfYear(), (i + 1), 0, 0, 0);
                dateTimes.add(time);
                LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth()));
                dayTexts.add(LunarCalendar.getDayText(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(),
                        lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear));
            }
            // Sunday is mapped to 0 so that 6 - last gives the trailing count. A last day on
            // Sunday needs 6 more days to close its row, and one on Saturday (6) needs none.
            if (last == 7) {
                last = 0;
            }
            for (int i = 0; i < 6 - last; i++) {
                DateTime time = new DateTime(nextMonth.getYear(), nextMonth.getMonthOfYear(), i + 1, 0, 0, 0);
                dateTimes.add(time);
                LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth()));
                dayTexts.add(LunarCalendar.getDayText(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(),
                        lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear));
            }
        } else {
            // 每周都是从周一开始显示
            // 显示上个月在今月中末尾的日期
            for (int i = 0; i < monthDay - 1; i++) {
                DateTime time = new DateTime(lastMonth.getYear(), lastMonth.getMonthOfYear(), lastMonthDays - (monthDay - i - 2), 0, 0, 0);
                dateTimes.add(time);
                LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth()));
                dayTexts.add(LunarCalendar.getDayText(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(),
                        lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear));
            }
            // 显示当月中的日期
            for (int i = 0; i < monthTimeDays; i++) {
                DateTime time = new DateTime(monthTime.getYear(), monthTime.getMonthOfYear(), (i + 1), 0, 0, 0);
                dateTimes.add(time);
                LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth()));
                dayTexts.add(LunarCalendar.getDayText(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(),
                        lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear));
            }
            // 显示下个月在今月中末尾占位的日期
            for (int i = 0; i < 7 - last; i++) {
                DateTime time = new DateTime(nextMonth.getYear(), nextMonth.getMonthOfYear(), i + 1, 0, 0, 0);
                dateTimes.add(time);
                LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth()));
                dayTexts.add(LunarCalendar.getDayText(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(),
                        lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear));
            }
        }
        // Every grid entry is at midnight, and the total is a whole number of weeks.
        monthGridData.dates = dateTimes;
        monthGridData.dayTexts = dayTexts;
        return monthGridData;
    }

    public static List<String> getMonthNames() {
        return DateUtil.getMonths();
    }

    /**
     * the first day of week is sunday
     */
    public static DateTime weekStartSunday(DateTime weekTime) {
        // A Sunday is returned unchanged. Joda's withDayOfWeek(7) lands on the Sunday that ends
        // the Monday-based week, so the code steps back a week first. A Wednesday becomes the
        // Sunday three days before it.
        if (weekTime.dayOfWeek().get() == 7) {
            return weekTime;
        }
        return weekTime.minusWeeks(1).withDayOfWeek(7);
    }

    /**
     * Builds one displayed row of seven consecutive days starting at the configured week start.
     * Each day has its lunar text at the matching index. Unlike getMonthGrid, these dates keep
     * weekTime's time of day, not midnight.
     */
    public static CalendarMonthData getWeekDays(DateTime weekTime) {
        List<DateTime> dates = new ArrayList<>();
        List<String> dayTexts = new ArrayList<>();
        List<String> localDates = new ArrayList<>();
        DateTime weekDate;
        if (isSundayFirst()) {
            // 每周都从周日开始显示 ------------------
            weekDate = weekStartSunday(weekTime);
        } else {
            // 每周都从周一开始显示 ------------------
            weekDate = startOfWeek(weekTime);
        }
        CalendarMonthData monthGridData = new CalendarMonthData();
        for (int i = 0; i < 7; i++) {
            DateTime datetime = weekDate.plusDays(i);
            LunarCalendar.Lunar lunarBean = LunarCalendar.solarToLunar(new LunarCalendar.Solar(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth()));
            String dayText = LunarCalendar.getDayText(datetime.getYear(), datetime.getMonthOfYear(), datetime.getDayOfMonth(),
                    lunarBean.isLeap, lunarBean.lunarDay, lunarBean.lunarMonth, lunarBean.lunarYear);
            dates.add(datetime);
            localDates.add(datetime.toLocalDate().toString());
            dayTexts.add(dayText);
        }
        monthGridData.dates = dates;
        monthGridData.dayTexts = dayTexts;
        return monthGridData;
    }

    /**
     * Parallel lists in which dayTexts[i] belongs to dates[i]. getMonthsOfYear fills only dates
     * and leaves dayTexts null.
     */
    public static class CalendarMonthData {
        public List<DateTime> dates;
        public List<String> dayTexts;
    }



    /**
     * Returns null for a null year. Otherwise it returns midnight on the 1st of each month, parsed
     * from a year-month string. isAllMonth gives all 12 months. Without it you get one half year:
     * months 1 to 6 when yearTime's month is at most 6, else 7 to 12. For example, month 8 gives
     * July to December.
     */
    public static CalendarMonthData getMonthsOfYear(DateTime yearTime, boolean isAllMonth) {
        if (yearTime == null) return null;
        if (isAllMonth){
            CalendarMonthData monthGridData = new CalendarMonthData();
            List<DateTime> monthTimes = new ArrayList<>();
            int year = yearTime.getYear();
            int month;
            for (int i = 0; i < 12; i++) {
                month = i + 1;
                monthTimes.add(DateTime.parse(year + "-" + month));
            }
            if(monthGridData.dates != null){monthGridData.dates.clear();}
            monthGridData.dates = monthTimes;
            return monthGridData;
        }else{
            CalendarMonthData monthGridData = new CalendarMonthData();
            List<DateTime> monthTimes = new ArrayList<>();
            int year = yearTime.getYear();
            int nowTime = yearTime.getMonthOfYear();
            int month;
            for (int i = 0; i < 6; i++) {
                month = i + 1;
                // The half is picked from yearTime's month alone. month + 6 shifts the loop's 1 to
                // 6 to 7 to 12.
                if(nowTime>6){
                    monthTimes.add(DateTime.parse(year + "-" + (month + 6)));
                }else{
                    monthTimes.add(DateTime.parse(year + "-" + month));
                }
            }
            if(monthGridData.dates != null){monthGridData.dates.clear();}
            monthGridData.dates = monthTimes;
            return monthGridData;
        }

    }

    public static boolean isSameMonth(DateTime month, DateTime anotherMonth) {
        // Compares both year and month. There is no null guard, so a null argument throws
        // NullPointerException.
        return month.getYear() == anotherMonth.getYear() && month.getMonthOfYear() == anotherMonth.getMonthOfYear();
    }

    public static boolean isPreviousMonth(DateTime month, DateTime compareMonth) {
        if (month == null || compareMonth == null) {
            return false;
        }
        // Only the month-of-year is compared, not the year. With compareMonth in March, a February
        // of any year returns true.
        DateTime dateTime = compareMonth.plusMonths(-1);
        if (month.getMonthOfYear() == dateTime.getMonthOfYear()) {
            return true;
        }
        return false;
    }

    public static boolean isNextMonth(DateTime month, DateTime compareMonth) {
        if (month == null || compareMonth == null) {
            return false;
        }
        // As in isPreviousMonth, only the month number is checked. With compareMonth in December,
        // a January of any year returns true.
        DateTime nextTime = compareMonth.plusMonths(1);
        if (month.getMonthOfYear() == nextTime.getMonthOfYear()) {
            return true;
        }
        return false;
    }

    public static boolean isSameDay(DateTime today, DateTime anotherDay) {
        if (today == null || anotherDay == null) {
            return false;
        }
        // Each date is formatted as yyyy-MM-dd in its own zone, so the time of day is ignored.
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
        return today.toString(format).equals(anotherDay.toString(format));
    }

    public static boolean isInCurrentMonth(DateTime canlendarDate) {
        // Checks against the system clock in the default zone at call time. A null date throws
        // NullPointerException.
        DateTime nowTime = new DateTime();
        int year = nowTime.getYear();
        int month = nowTime.getMonthOfYear();
        if (canlendarDate.getYear() == year && canlendarDate.getMonthOfYear() == month) {
            return true;
        }
        return false;
    }


    public static boolean isToday(DateTime cadlendarDate) {
        if (cadlendarDate==null){
            return false;
        }
        // A null date is false. Otherwise the date part is compared with today's date from the
        // system clock in the default zone.
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
        String date = cadlendarDate.toString(format);
        String nowTime = new DateTime().withTimeAtStartOfDay().toString(format);
        if (date.equals(nowTime)){
            return true;
        }
        return false;
    }
}
