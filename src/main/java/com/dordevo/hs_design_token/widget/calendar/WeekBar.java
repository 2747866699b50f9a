package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.widget.LinearLayout;

/** The row of weekday names above a month grid; a subclass fills it and names the days. */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The first day of the week changed (1 Sunday, 2 Monday, 7 Saturday): the names follow it.
     */
    protected void onWeekStartChange(int weekStart) {
    }
}
