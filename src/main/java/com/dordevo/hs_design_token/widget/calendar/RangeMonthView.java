/*
 * Draws a range held in the CalendarView's mRangeStart and mRangeEnd, and passes taps on to it.
 * Taps go straight to onRangeDayClick, which decides whether the tap sets the start, sets the end
 * or starts over. While drawing, each day and its two neighbours are tested against the range, so
 * a subclass can draw joined bands.
 */
package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/** A month grid where a first tap picks the start day of a range and a second one its end day. */
public abstract class RangeMonthView extends BaseMonthView {

    public RangeMonthView(Context context) {
        super(context);
    }

    protected boolean isStartSelected(CalendarDate calendar) {
        return calendar.equals(mCalendarView.mRangeStart);
    }

    protected boolean isEndSelected(CalendarDate calendar) {
        return calendar.equals(mCalendarView.mRangeEnd);
    }

    /** The text under the start day (null: the default). */
    protected String getSelectedStartDateFlag() {
        return mCalendarView.mStartFlag;
    }

    protected String getSelectedEndDateFlag() {
        return mCalendarView.mEndFlag;
    }

    private boolean isInRange(CalendarDate calendar) {
        CalendarDate start = mCalendarView.mRangeStart;
        CalendarDate end = mCalendarView.mRangeEnd;
        if (start == null) {
            return false;
        }
        // With only a start chosen, the range is that single day; otherwise both ends are
        // inclusive, compared by the packed date value.
        return end == null ? calendar.equals(start) : calendar.compareTo(start) >= 0 && calendar.compareTo(end) <= 0;
    }

    @Override
    final void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, int column) {
        boolean isSelected = isInRange(calendar);
        // Neighbours are found by date, so the first day of a row can still join the day before it
        // at the end of the previous row.
        boolean pre = isInRange(calendar.plusDays(-1));
        boolean next = isInRange(calendar.plusDays(1));
        if (isSelected) {
            // Columns 0 and 6 are flagged so a subclass can round a band where it wraps to a new
            // row.
            onDrawSelected(canvas, calendar, x, y, false, pre, next, column == 0, column == 6);
        }
        onDrawText(canvas, calendar, x, y, false, isSelected, pre, next);
    }

    @Override
    final void onDayClick(CalendarDate calendar) {
        mCalendarView.onRangeDayClick(calendar);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext,
                                              boolean isStartColumn, boolean isEndColumn);

    protected abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected, boolean isSelectedPre, boolean isSelectedNext);
}
