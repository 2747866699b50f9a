/*
 * Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served by
 * Maven Central), in dialog mode as the broker-holding date pickers use it: the caller's custom layout
 * above year/month/day wheels (NumberPicker) limited to the range; a wheel change goes to the change
 * listener, returnData (B) hands the shown date to the select listener. Hour/minute/second are not shown.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    /** What a builder hands over. */
    public static class Options {
        public Context context;
        public OnTimeSelectListener selectListener;
        public OnTimeSelectChangeListener changeListener;
        public View.OnClickListener outsideClickListener;
        public boolean[] type = {true, true, true, false, false, false};
        public String[] labels = {"", "", "", "", "", ""};
        public int bgColor = Color.WHITE;
        public int textColor = Color.BLACK;
        public Calendar start;
        public Calendar end;
        public int layoutRes;
        public CustomListener customListener;
    }

    private final Options options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Options options) {
        this.options = options;
        Context context = options.context;
        // With no range given, the years run from ten years before now to ten years after, where
        // Android-PickerView's default range is the years 1900 to 2100.
        start = options.start != null ? options.start : rangeYear(-10);
        end = options.end != null ? options.end : rangeYear(10);
        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (options.outsideClickListener != null) {
                options.outsideClickListener.onClick(v);
            }
            dismiss();
        });
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);
        container.setClickable(true);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, container, false);
            container.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(wheels);
        year = wheel(wheels, 0);
        month = wheel(wheels, 1);
        day = wheel(wheels, 2);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> {
            clampToRange();
            if (options.changeListener != null) {
                options.changeListener.onTimeSelectChanged(getTime());
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        day.setOnValueChangedListener(onChange);
        // The wheels start at the end of the range, where Android-PickerView starts at the current
        // date when no date is set.
        setDate(end);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static Calendar rangeYear(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    private NumberPicker wheel(LinearLayout parent, int index) {
        NumberPicker picker = new NumberPicker(options.context);
        String label = options.labels.length > index && options.labels[index] != null ? options.labels[index] : "";
        picker.setFormatter(value -> index == 0 ? value + label : String.format("%02d", value) + label);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(options.textColor);
        }
        picker.setVisibility(options.type.length > index && options.type[index] ? View.VISIBLE : View.GONE);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Month and day wheels cover only the dates of the range inside the chosen year and month. */
    private void clampToRange() {
        int y = year.getValue();
        int minMonth = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        int m = Math.max(minMonth, Math.min(maxMonth, month.getValue()));
        month.setMinValue(minMonth);
        month.setMaxValue(maxMonth);
        month.setValue(m);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        int minDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int d = Math.max(minDay, Math.min(maxDay, day.getValue()));
        day.setMinValue(minDay);
        day.setMaxValue(maxDay);
        day.setValue(d);
    }

    /** The date the wheels show. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c.getTime();
    }

    /** Turns the wheels to the date, kept inside the range; a null date leaves them. */
    public void setDate(Calendar date) {
        // On a null date Android-PickerView turns the wheels to the current date instead.
        if (date == null) {
            return;
        }
        Calendar c = date.before(start) ? start : date.after(end) ? end : date;
        year.setValue(c.get(Calendar.YEAR));
        month.setMaxValue(12);
        month.setMinValue(1);
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMaxValue(31);
        day.setMinValue(1);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        clampToRange();
    }

    /** Hands the shown date to the select listener. */
    public void returnData() {
        if (options.selectListener != null) {
            // The view passed is always this box, where Android-PickerView passes the view that
            // was last clicked.
            options.selectListener.onTimeSelect(getTime(), container);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** The box that holds the custom layout and the wheels (a child of a FrameLayout). */
    public ViewGroup k() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    /** show() under the minified name. */
    public void v() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** dismiss() under the minified name. */
    public void f() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
