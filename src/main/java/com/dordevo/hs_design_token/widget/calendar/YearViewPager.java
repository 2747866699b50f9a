package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The year-overview place of a {@link CalendarView}; nothing opens the year overview, so it stays hidden. */
public final class YearViewPager extends FrameLayout {

    public YearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
