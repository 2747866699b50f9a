/*
 * Checks whether a DateParts value matches a leading run of year, month, day and hour given as
 * ints. The number of ints picks how many fields are compared.
 */
package app.chart.util;

import date.DateParts;

public class PointMatcher {
    public static boolean matches(DateParts dateParts, int... items) {
        // Example: two ints compare year and month and ignore day and hour. No ints, or more than
        // four, always return false.
        switch (items.length) {
            case 1:
                return dateParts.year == items[0];
            case 2:
                return dateParts.year == items[0] && dateParts.month == items[1];
            case 3:
                return dateParts.year == items[0] && dateParts.month == items[1] && dateParts.day == items[2];
            case 4:
                return dateParts.year == items[0] && dateParts.month == items[1] && dateParts.day == items[2] && dateParts.hour == items[3];
            default:
                return false;
        }
    }
}
