/*
 * Enum of date and time field combinations, such as year-month-day.
 */
package date.pattern;

public enum DatePattern {
    ALL,
    /**
     * 年月日
     */
    YEAR_MONTH_DAY,
    HOURS_MINS,
    /**
     * 月日时分
     */
    MONTH_DAY_HOUR_MIN,
    /**
     * 年月
     */
    YEAR_MONTH,
}
