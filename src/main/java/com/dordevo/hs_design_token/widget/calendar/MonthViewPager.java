package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the month grid that a {@link CalendarView} shows; the previous/next month replaces it. */
public final class MonthViewPager extends FrameLayout {

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
