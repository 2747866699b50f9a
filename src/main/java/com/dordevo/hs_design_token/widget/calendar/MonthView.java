package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/** A month grid where one day at a time is chosen. */
public abstract class MonthView extends BaseMonthView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    final void drawDay(Canvas canvas, CalendarDate calendar, int x, int y, int column) {
        boolean isSelected = calendar.equals(mCalendarView.mSelected);
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, y, false);
        }
        onDrawText(canvas, calendar, x, y, false, isSelected);
    }

    @Override
    final void onDayClick(CalendarDate calendar) {
        mCalendarView.mSelected = calendar;
    }

    /** Draws the chosen day's mark; true lets a scheme be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
