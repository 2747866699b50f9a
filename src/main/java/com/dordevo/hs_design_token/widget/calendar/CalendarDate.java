/*
 * Represents one grid cell's date with a 1-based month and two display flags that the grid builder
 * sets. Date arithmetic goes through java.util.Calendar with the month shifted to 0-based.
 * Ordering, equality and hashing all use the packed number year*10000+month*100+day. The flags
 * therefore never affect equality, and two cells with the same date compare equal.
 */
package com.dordevo.hs_design_token.widget.calendar;

import java.io.Serializable;

/**
 * One day of a calendar month grid: the date (month 1-12) and whether the grid shows it as a day of
 * its own month and as today.
 */
public final class CalendarDate implements Serializable, Comparable<CalendarDate> {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** A date was set (an empty CalendarDate is not one). */
    public boolean isAvailable() {
        // A freshly built instance holds all zeros and so reports false.
        return year > 0 && month > 0 && day > 0;
    }

    public boolean isMonthFirstDay() {
        return day == 1;
    }

    public boolean isMonthLastDay() {
        return day == daysInMonth(year, month);
    }

    static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time of day, so only the fields set next count.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The date [days] days away from this one. */
    CalendarDate plusDays(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Calendar.add rolls over months and years, so 2024-1-31 plus 1 gives 2024-2-1; the result
        // carries no display flags.
        return of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static CalendarDate of(int year, int month, int day) {
        CalendarDate date = new CalendarDate();
        date.year = year;
        date.month = month;
        date.day = day;
        return date;
    }

    /** Days from [other] to this date. */
    int daysFrom(CalendarDate other) {
        // UTC has no daylight-saving shifts, so each day is exactly 86,400,000 ms and the division
        // is exact; for example, 2024-3-1 counted from 2024-2-28 gives 2 days.
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        long thisMillis = c.getTimeInMillis();
        c.clear();
        c.set(other.year, other.month - 1, other.day);
        return (int) ((thisMillis - c.getTimeInMillis()) / 86_400_000L);
    }

    @Override
    public int compareTo(CalendarDate o) {
        // Packing works while month and day stay below 100, so neither carries into the next
        // field; for example, 2024-2-9 becomes 20240209.
        return Integer.compare(year * 10000 + month * 100 + day, o.year * 10000 + o.month * 100 + o.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && compareTo((CalendarDate) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
