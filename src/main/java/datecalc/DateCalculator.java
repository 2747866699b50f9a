package datecalc;

import java.util.Calendar;

import date.DateParts;
import pickerconfig.DatePickerParams;

/**
 * The bounds of a date picker's wheels: years from the minimum to the maximum date, and within
 * the first and last year only the months (and within their first and last month only the days)
 * that the bounds allow. Months run 1..12. Without a bound, ten years either side of the start.
 */
public class DateCalculator {
    private static final int YEARS_AROUND = 10;

    private final DateParts initial;
    private final DateParts min;
    private final DateParts max;

    public DateCalculator(DatePickerParams params) {
        initial = params.startDate;
        min = params.minDate;
        max = params.maxDate;
    }

    public DateParts getInitialDate() {
        return initial;
    }

    public int getMinYear() {
        return min.isZero() ? initial.year - YEARS_AROUND : min.year;
    }

    public int getMaxYear() {
        return max.isZero() ? initial.year + YEARS_AROUND : max.year;
    }

    public int getMinMonth(int year) {
        return !min.isZero() && year == min.year ? min.month : 1;
    }

    public int getMaxMonth(int year) {
        return !max.isZero() && year == max.year ? max.month : 12;
    }

    public int getMinDay(int year, int month) {
        return !min.isZero() && year == min.year && month == min.month ? min.day : 1;
    }

    public int getMaxDay(int year, int month) {
        if (!max.isZero() && year == max.year && month == max.month) {
            return max.day;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** In the first year the month wheel starts again from its first (bounded) month. */
    public boolean shouldResetMonth(int year) {
        return !min.isZero() && year == min.year;
    }

    /** In the first month of the first year the day wheel starts again from its first day. */
    public boolean shouldResetDay(int year, int month) {
        return !min.isZero() && year == min.year && month == min.month;
    }
}
