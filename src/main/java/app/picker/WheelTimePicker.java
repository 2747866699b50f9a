/*
 * Drives up to five wheel views as one date-and-time picker. The constructor finds the wheels,
 * shows or hides them by pattern, fills them with the current moment through setTime, and only
 * then attaches listeners. A year or month change first refits the day wheel to that month's
 * length, and every change then reports the picked moment. Each wheel holds an index, not a value:
 * the year is startYear plus its index, the month index is the 0-based Calendar month, the day is
 * index plus one, and hour and minute equal their index. A wheel missing from the view is skipped
 * everywhere.
 */
package app.picker;

import android.view.View;

import com.draledor.controls.picker.lib.WheelView;
import com.wq.controls.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import date.pattern.DatePattern;
import listener.OnItemSelectedListener;
import wheel.NumericWheelAdapter;

/**
 * Year, month, day, hour and minute wheels (ids year, month, day, hour, min inside the given
 * view); the pattern decides which of them show. Each change is handed to the listener as the
 * picked date, and getTime gives it in {@link #dateFormat}.
 */
public class WheelTimePicker {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public interface OnDatePickedListener {
        void onDatePicked(Date date);
    }

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    private final OnDatePickedListener listener;
    /**
     * The year wheel's range, with both ends included; setYearRange keeps the end from falling
     * below the start.
     */
    private int startYear = 1990;
    private int endYear = 2100;

    public WheelTimePicker(View view, DatePattern type) {
        this(view, type, null);
    }

    public WheelTimePicker(View view, DatePattern type, OnDatePickedListener listener) {
        this.listener = listener;
        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        day = view.findViewById(R.id.day);
        hour = view.findViewById(R.id.hour);
        minute = view.findViewById(R.id.min);
        // Only HOURS_MINS hides the date wheels. With the time rule below, YEAR_MONTH shows year
        // and month only, and MONTH_DAY_HOUR_MIN shows everything except the year.
        boolean date = type != DatePattern.HOURS_MINS;
        boolean time = type == DatePattern.ALL || type == DatePattern.HOURS_MINS || type == DatePattern.MONTH_DAY_HOUR_MIN;
        show(year, date && type != DatePattern.MONTH_DAY_HOUR_MIN);
        show(month, date);
        show(day, date && type != DatePattern.YEAR_MONTH);
        show(hour, time);
        show(minute, time);
        Calendar now = Calendar.getInstance();
        // The wheels are filled before any listener is set, so this first fill is reported to no
        // one.
        setTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // A year or month change can alter the month's length, so the day wheel is refitted before
        // the change is reported.
        OnItemSelectedListener dateChanged = index -> {
            updateDays();
            notifyPicked();
        };
        OnItemSelectedListener timeChanged = index -> notifyPicked();
        if (year != null) year.setOnItemSelectedListener(dateChanged);
        if (month != null) month.setOnItemSelectedListener(dateChanged);
        if (day != null) day.setOnItemSelectedListener(timeChanged);
        if (hour != null) hour.setOnItemSelectedListener(timeChanged);
        if (minute != null) minute.setOnItemSelectedListener(timeChanged);
    }

    private static void show(WheelView wheel, boolean visible) {
        if (wheel != null) {
            wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Month is 0-based, as in Calendar; a year outside the wheel's range is brought into it. */
    public void setTime(int selectedYear, int selectedMonth, int selectedDay, int selectedHour, int selectedMinute) {
        // A year outside the range is pinned to its nearer end: with a range of 1990 to 2100, the
        // year 1980 gives index 0, which shows 1990.
        int yearValue = Math.max(startYear, Math.min(endYear, selectedYear));
        if (year != null) {
            year.setAdapter(new NumericWheelAdapter(startYear, endYear));
            year.setCurrentItem(yearValue - startYear);
        }
        if (month != null) {
            month.setAdapter(new NumericWheelAdapter(1, 12));
            // The adapter runs 1 to 12, so the index equals the 0-based month: March is index 2
            // and shows 3.
            month.setCurrentItem(selectedMonth);
        }
        // The day wheel is refitted after year and month are set, so its length matches the chosen
        // month before the day is placed on it.
        updateDays();
        // Days are 1-based, so the index is one less than the day.
        if (day != null) day.setCurrentItem(selectedDay - 1);
        if (hour != null) {
            hour.setAdapter(new NumericWheelAdapter(0, 23));
            hour.setCurrentItem(selectedHour);
        }
        if (minute != null) {
            minute.setAdapter(new NumericWheelAdapter(0, 59));
            minute.setCurrentItem(selectedMinute);
        }
    }

    public void setDateTime(int selectedYear, int selectedMonth, int selectedDay, int selectedHour, int selectedMinute) {
        setTime(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
    }

    public void setStartYear(int startYear) {
        setYearRange(startYear, endYear);
    }

    public void setMinYear(int minYear) {
        setYearRange(minYear, endYear);
    }

    public void setMaxYear(int maxYear) {
        setYearRange(startYear, maxYear);
    }

    private void setYearRange(int start, int end) {
        // The picked moment is read before startYear changes, because its year is startYear plus
        // the index. With a start of 1990 and 2024 picked (index 34), moving the start to 2000
        // keeps 2024 at index 24; read afterwards, it would become 2034.
        Calendar picked = picked();
        startYear = start;
        // Never below the start, so the year wheel always has at least one entry.
        endYear = Math.max(start, end);
        setTime(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{year, month, day, hour, minute}) {
            if (wheel != null) wheel.setCyclic(cyclic);
        }
    }

    public String getTime() {
        return dateFormat.format(picked().getTime());
    }

    private void updateDays() {
        if (day == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 of the picked year and month, so the month's length does not depend on the day
        // wheel; a missing year wheel falls back to the current year, a missing month wheel to
        // January.
        c.set(year == null ? Calendar.getInstance().get(Calendar.YEAR) : startYear + year.getCurrentItem(), month == null ? 0 : month.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the day index, capped at the month's last day: going from 31 January to February
        // 2024 gives min(30, 28), which is the 29th. Before the day wheel has an adapter, the
        // index starts at 0.
        int current = day.getAdapter() == null ? 0 : day.getCurrentItem();
        day.setAdapter(new NumericWheelAdapter(1, days));
        day.setCurrentItem(Math.min(current, days - 1));
    }

    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Missing wheels fall back to the current year, January, day 1 and 0:00; seconds and
        // milliseconds stay zero after clear.
        c.set(year == null ? Calendar.getInstance().get(Calendar.YEAR) : startYear + year.getCurrentItem(),
                month == null ? 0 : month.getCurrentItem(),
                day == null ? 1 : day.getCurrentItem() + 1,
                hour == null ? 0 : hour.getCurrentItem(),
                minute == null ? 0 : minute.getCurrentItem());
        return c;
    }

    private void notifyPicked() {
        if (listener != null) {
            listener.onDatePicked(picked().getTime());
        }
    }
}
