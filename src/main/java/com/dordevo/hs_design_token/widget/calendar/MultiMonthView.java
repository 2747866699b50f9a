/*
 * Toggles days in the calendar's shared mMultiSelected list on each tap and marks each selected
 * day while drawing. Lookups of the neighbouring days let a subclass join the marks of consecutive
 * selected days.
 */
package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/** A month grid where a tap adds or removes a day, up to the calendar's largest number of days. */
public abstract class MultiMonthView extends BaseMonthView {

    public MultiMonthView(Context context) {
        super(context);
    }

    protected boolean isCalendarSelected(CalendarDate calendar) {
        return mCalendarView.mMultiSelected.contains(calendar);
    }

    @Override
    final void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, int column) {
        boolean isSelected = isCalendarSelected(calendar);
        if (isSelected) {
            // The neighbours are real dates from plusDays, so a day at a month edge also checks
            // the next or previous month's day.
            onDrawSelected(canvas, calendar, x, y, false,
                    isCalendarSelected(calendar.plusDays(-1)), isCalendarSelected(calendar.plusDays(1)));
        }
        onDrawText(canvas, calendar, x, y, false, isSelected);
    }

    @Override
    final void onDayClick(CalendarDate calendar) {
        CalendarView view = mCalendarView;
        // If remove returns false, the day was not chosen, and it is added only while the list is
        // below the limit. At the limit, a tap on a new day does nothing, but a tap on a chosen
        // day still removes it.
        if (!view.mMultiSelected.remove(calendar)
                && (view.mMaxMultiSelectSize <= 0 || view.mMultiSelected.size() < view.mMaxMultiSelectSize)) {
            view.mMultiSelected.add(calendar);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
