package com.dordevo.hs_design_token.widget.wheel.pickerview.view;

import android.view.View;

import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import java.util.Calendar;
import java.util.Date;

import ui.picker.WheelPickerConfig;
import wheel.NumericWheelAdapter;

/**
 * The date/time picker that picker.builder.TimePickerBuilder builds (written from it): wheels for year, month, day,
 * hour, minute and second, shown as the config's six type flags say, starting at its date (startDate) and kept
 * within its range (endDate to selectedDate, as the builder's setRangeDate stores them; 1900-2100 without one).
 * Each settled wheel tells the date listener the date. The wheels' text gravities are the config's gravityCenter,
 * gravityRight, gravityDay, gravityHour, gravityMinute and gravityTitle, in wheel order, as the builder's setType(int),
 * setYearRange ... setMinuteRange fill them (DTWheelDatePicker sets the outer wheels to the right and left).
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(WheelPickerConfig config) {
        super(config);
        start = config.endDate != null ? config.endDate : at(1900, 0, 1);
        end = config.selectedDate != null ? config.selectedDate : at(2100, 11, 31);
        Calendar date = (Calendar) (config.startDate != null ? config.startDate : Calendar.getInstance()).clone();
        if (date.before(start)) {
            date.setTime(start.getTime());
        } else if (date.after(end)) {
            date.setTime(end.getTime());
        }
        boolean[] shown = config.visibleTypeFlagsArray;
        int[] gravity = {config.gravityCenter, config.gravityRight, config.gravityDay, config.gravityHour,
                config.gravityMinute, config.gravityTitle};
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(IDS[i], gravity[i]);
            wheels[i].setVisibility(shown != null && shown.length > i && shown[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheels[i].setOnItemSelectedListener(index -> onWheel(field));
        }
        setDate(date);
    }

    private static Calendar at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    /** Fills each wheel with the values the range allows under the wheels before it, and selects the date's. */
    private void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            int min = date.getActualMinimum(FIELDS[i]);
            int max = date.getActualMaximum(FIELDS[i]);
            if (i == 0 || sameUpTo(date, start, i)) {
                min = i == 0 ? start.get(Calendar.YEAR) : Math.max(min, start.get(FIELDS[i]));
            }
            if (i == 0 || sameUpTo(date, end, i)) {
                max = i == 0 ? end.get(Calendar.YEAR) : Math.min(max, end.get(FIELDS[i]));
            }
            int value = Math.max(min, Math.min(max, date.get(FIELDS[i])));
            date.set(FIELDS[i], value);
            int shift = i == 1 ? 1 : 0;
            wheels[i].setAdapter(new NumericWheelAdapter(min + shift, max + shift));
            wheels[i].setCurrentItem(value - min);
        }
    }

    /** Whether the two dates agree in every field before the i-th. */
    private static boolean sameUpTo(Calendar a, Calendar b, int i) {
        for (int f = 0; f < i; f++) {
            if (a.get(FIELDS[f]) != b.get(FIELDS[f])) {
                return false;
            }
        }
        return true;
    }

    private void onWheel(int field) {
        Calendar date = current();
        setDate(date);
        if (mPickerOptions.dateListener != null) {
            mPickerOptions.dateListener.onDate(date.getTime());
        }
    }

    /** The date the wheels show. */
    private Calendar current() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(Calendar.YEAR, start.get(Calendar.YEAR));
        date.set(Calendar.MONTH, 0);
        date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            int value = ((Number) wheels[i].getAdapter().getItem(wheels[i].getCurrentItem())).intValue() - (i == 1 ? 1 : 0);
            if (i == 2) {
                value = Math.min(value, date.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            date.set(FIELDS[i], value);
        }
        return date;
    }

    public Date getDate() {
        return current().getTime();
    }

    public WheelView getWheelYear() {
        return wheels[0];
    }

    public WheelView getWheelMonth() {
        return wheels[1];
    }

    public WheelView getWheelDay() {
        return wheels[2];
    }

    public WheelView getWheelHour() {
        return wheels[3];
    }

    public WheelView getWheelMinute() {
        return wheels[4];
    }

    public WheelView getWheelSecond() {
        return wheels[5];
    }
}
