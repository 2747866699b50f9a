/*
 * Lets the user edit a date range with two tabs, start and end, and one shared wheel date picker
 * that edits whichever tab is active. Tapping a tab sets fromSelected, restyles both tabs and
 * moves the wheel to that tab's date, or to the current time if it has none. Each wheel change is
 * written back into startDate or endDate and into that tab's label. setStartAndEnd loads dates
 * from eight-digit strings, defaulting the end to now and the start to one year before the end.
 * After the start tab has been tapped, touches inside this view ask the nearest ScrollView
 * ancestor not to intercept, so dragging the wheel does not scroll the page.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.picker.WheelTimePicker;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import date.pattern.DatePattern;

@Instrumented
public class TimeTypeSubSelectionView extends FrameLayout {
    /**
     * Dash-separated pattern for the tab labels; inputPattern is the compact form that
     * setStartAndEnd parses.
     */
    private final String displayPattern = "yyyy-MM-dd";
    private final String inputPattern = "yyyyMMdd";
    TextView from;
    TextView to;
    LinearLayout timePicker;
    /**
     * Earliest year the wheel offers.
     */
    private final int minYear = 1900;
    private WheelTimePicker datePicker;
    private Date startDate;
    private Date endDate;
    /**
     * Which tab the wheel currently edits; it starts on the start tab.
     */
    private boolean fromSelected = true;
    /**
     * Nearest ScrollView ancestor, cached on the first tap on the start tab; null before that, or
     * when no such ancestor exists.
     */
    ViewParent viewParent;


    public TimeTypeSubSelectionView(@NonNull Context context) {
        this(context, null);
    }

    public TimeTypeSubSelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @LayoutRes
    private int getLayoutRes() {
        return R.layout.view_selection_time_type_sub;
    }

    /**
     * Walks up getParent() recursively until it reaches a ScrollView or runs out of parents, then
     * returns that ScrollView or null.
     */
    private ViewParent findScrollParent(ViewParent child) {
        if (child instanceof ScrollView) {
            return child;
        }
        return child == null ? null : findScrollParent(child.getParent());
    }

    /**
     * A null date gives an empty label. A new formatter is built on each call with a fixed locale,
     * so the output does not depend on the device locale.
     */
    private String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(date);
    }

    public TimeTypeSubSelectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = XMLParseInstrumentation.inflate(context, getLayoutRes(), this);
        from = view.findViewById(R.id.from);
        to = view.findViewById(R.id.to);
        timePicker = view.findViewById(R.id.timePicker);
        // pickerListener is a field initializer, which Java runs right after super() and before
        // this constructor body, so it is already set when passed here.
        datePicker = new WheelTimePicker(timePicker, DatePattern.YEAR_MONTH_DAY, pickerListener);
        datePicker.setStartYear(minYear);
        from.setOnClickListener(this::onFromClick);
        to.setOnClickListener(this::onToClick);
    }

    @SensorsDataInstrumented
    private void onFromClick(View view) {
        MethodInfo.onClickEventEnter(view, TimeTypeSubSelectionView.class);
        onFromClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onToClick(View view) {
        MethodInfo.onClickEventEnter(view, TimeTypeSubSelectionView.class);
        onToClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns null for unparsable input after printing the stack trace; a null date later shows as
     * an empty label and starts the wheel at the current time.
     */
    private Date parseDate(String dateStr, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The active tab gets the accent underline and accent text colour; the other tab gets the
     * plain underline and primary text colour.
     */
    private void styleTab(TextView textView, boolean selected) {
        textView.setBackgroundResource(selected ? R.drawable.textview_bottom_line_accent : R.drawable.textview_bottom_line);
        textView.setTextColor(ResourceUtils.getColor(selected ? R.color.hs_accent : R.color.hs_text_primary));
    }

    /**
     * Sends each picked date to whichever tab fromSelected marks as active, updating both the
     * stored date and its label.
     */
    private WheelTimePicker.OnDatePickedListener pickerListener = new WheelTimePicker.OnDatePickedListener() {
        @Override
        public void onDatePicked(Date date) {
            if (fromSelected) {
                startDate = date;
                from.setText(formatDate(startDate, displayPattern));
            } else {
                endDate = date;
                to.setText(formatDate(endDate, displayPattern));
            }
        }
    };

    /**
     * A null date falls back to the current time. Calendar.MONTH is zero-based (January is 0) and
     * is passed to the picker unchanged, along with hour and minute.
     */
    private void setTimeForWheel(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        datePicker.setTime(year, month, day, hour, min);
        // Cycling is turned off again after every reposition.
        datePicker.setCyclic(false);
    }

    /**
     * Null if the last end string could not be parsed.
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Null if the last start string could not be parsed.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * The first tap also locates and caches the scroll ancestor used by onInterceptTouchEvent.
     */
    public void onFromClicked() {
        if (viewParent == null) {
            viewParent = findScrollParent(getParent());
        }
        fromSelected = true;
        styleTab(from, true);
        styleTab(to, false);
        setTimeForWheel(startDate);
    }

    /**
     * On down and move it tells the scroll ancestor not to intercept; on any other action it hands
     * interception back. It still returns the superclass result, so it never takes events from its
     * own children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(false);
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Repositions the wheel to the end date; later wheel changes go to the end tab.
     */
    public void onToClicked() {
        fromSelected = false;
        styleTab(from, false);
        styleTab(to, true);
        setTimeForWheel(endDate);
    }

    /**
     * The end date is resolved first because the default start is derived from it. An empty end
     * means now. An empty start means one year before the end, or one year before now when the end
     * failed to parse. The labels are refreshed, but the wheel moves only when a tab is tapped.
     */
    public void setStartAndEnd(String startDate, String endDate) {
        if (TextUtils.isEmpty(endDate)) {
            this.endDate = new Date();
        } else {
            this.endDate = parseDate(endDate, inputPattern);
        }
        if (TextUtils.isEmpty(startDate)) {
            Calendar calendar = Calendar.getInstance();
            if (this.endDate != null) {
                calendar.setTime(this.endDate);
            }
            calendar.add(Calendar.YEAR, -1);
            this.startDate = calendar.getTime();
        } else {
            this.startDate = parseDate(startDate, inputPattern);
        }
        from.setText(formatDate(this.startDate, displayPattern));
        to.setText(formatDate(this.endDate, displayPattern));
    }
}
