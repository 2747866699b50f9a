package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The week-row place of a {@link CalendarView}; nothing switches a calendar to week rows, so it stays hidden. */
public final class WeekViewPager extends FrameLayout {

    public WeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
