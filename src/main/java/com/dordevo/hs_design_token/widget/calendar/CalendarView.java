package com.dordevo.hs_design_token.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import viewbinding.CalendarViewBinding;

/**
 * A month calendar: a weekday bar over the grid of the shown month (a {@link MonthView},
 * {@link MultiMonthView} or {@link RangeMonthView} subclass, by the select mode). It keeps the chosen
 * day, days or range; the previous/next month replaces the grid.
 */
public class CalendarView extends LinearLayout {

    public static final int MODE_ALL_MONTH = 0;
    public static final int MODE_ONLY_CURRENT_MONTH = 1;
    public static final int MODE_FIT_MONTH = 2;
    static final int MIN_YEAR = 1971;
    static final int MAX_YEAR = 2055;

    /** Told the year and month (1-12) that the calendar shows. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final CalendarViewBinding binding;
    private BaseMonthView monthView;
    private WeekBar weekBar;
    private OnMonthChangeListener monthChangeListener;
    private int year;
    private int month;
    private int monthShowMode = MODE_ALL_MONTH;
    private int weekStart = Calendar.SUNDAY;

    CalendarDate mSelected;
    final List<CalendarDate> mMultiSelected = new ArrayList<>();
    int mMaxMultiSelectSize = -1;
    CalendarDate mRangeStart;
    CalendarDate mRangeEnd;
    private int minRange = -1;
    private int maxRange = -1;
    private boolean rangeSelectMix;
    String mStartFlag;
    String mEndFlag;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = CalendarViewBinding.inflate(LayoutInflater.from(context), this);
        binding.weekViewPager.setVisibility(GONE);
        binding.yearViewPager.setVisibility(GONE);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
    }

    int getMonthShowMode() {
        return monthShowMode;
    }

    public void setWeekBar(WeekBar bar) {
        binding.frameLayout.removeAllViews();
        weekBar = bar;
        binding.frameLayout.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.onWeekStartChange(weekStart);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
        if (listener != null) {
            listener.onMonthChange(year, month);
        }
    }

    /** Shows the grids as instances of [cls] (a month view class with a (Context) constructor). */
    public void setMonthView(Class<?> cls) {
        if (monthView != null && monthView.getClass() == cls) {
            return;
        }
        try {
            monthView = (BaseMonthView) cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
        binding.monthViewPager.removeAllViews();
        binding.monthViewPager.addView(monthView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMonth();
    }

    public void setAllMode() {
        setMonthShowMode(MODE_ALL_MONTH);
    }

    public void setOnlyCurrentMode() {
        setMonthShowMode(MODE_ONLY_CURRENT_MONTH);
    }

    public void setFixMode() {
        setMonthShowMode(MODE_FIT_MONTH);
    }

    private void setMonthShowMode(int mode) {
        monthShowMode = mode;
        showMonth();
    }

    public void setSelectSingleMode() {
        clearSelection();
    }

    public void setSelectMultiMode() {
        clearSelection();
    }

    public void setSelectRangeMode() {
        clearSelection();
    }

    private void clearSelection() {
        mSelected = null;
        mMultiSelected.clear();
        mRangeStart = null;
        mRangeEnd = null;
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    /** At most [size] days can be chosen (0 or less: no limit). */
    public void setMaxMultiSelectSize(int size) {
        mMaxMultiSelectSize = size;
    }

    /** A range spans at least [minRange] and at most [maxRange] days (-1: no limit). */
    public void setSelectRange(int minRange, int maxRange) {
        this.minRange = minRange;
        this.maxRange = maxRange;
    }

    /** With mix, an end day before the start day makes the range run from it to the start day. */
    public void setRangeSelectMix(boolean mix) {
        rangeSelectMix = mix;
    }

    public void setSelectedDateFlag(String start, String end) {
        mStartFlag = start;
        mEndFlag = end;
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    void onRangeDayClick(CalendarDate day) {
        if (mRangeStart == null || mRangeEnd != null) {
            mRangeStart = day;
            mRangeEnd = null;
            return;
        }
        CalendarDate start = mRangeStart;
        CalendarDate end = day;
        if (day.compareTo(start) < 0) {
            if (!rangeSelectMix) {
                mRangeStart = day;
                return;
            }
            end = start;
            start = day;
        }
        int days = end.daysFrom(start) + 1;
        if ((minRange > 0 && days < minRange) || (maxRange > 0 && days > maxRange)) {
            return;
        }
        mRangeStart = start;
        mRangeEnd = end;
    }

    /** Every day of the chosen range, start to end (empty until its end day is chosen). */
    public List<CalendarDate> getSelectCalendarRange() {
        List<CalendarDate> days = new ArrayList<>();
        if (mRangeStart != null && mRangeEnd != null) {
            for (CalendarDate d = mRangeStart; d.compareTo(mRangeEnd) <= 0; d = d.plusDays(1)) {
                days.add(d);
            }
        }
        return days;
    }

    /** The height of the shown month's grid. */
    public int getRealViewHeight() {
        return monthView == null ? 0 : monthView.getLineCount() * monthView.mItemHeight;
    }

    public void scrollToPre(boolean smoothScroll) {
        if (year > MIN_YEAR || month > 1) {
            month--;
            if (month == 0) {
                month = 12;
                year--;
            }
            showMonth();
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        if (year < MAX_YEAR || month < 12) {
            month++;
            if (month == 13) {
                month = 1;
                year++;
            }
            showMonth();
        }
    }

    private void showMonth() {
        if (monthView != null) {
            monthView.setup(this, monthItems());
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** The days of the grid: the month's days, led and followed by the other months' days of its weeks. */
    private List<CalendarDate> monthItems() {
        Calendar today = Calendar.getInstance();
        CalendarDate now = CalendarDate.of(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        CalendarDate first = CalendarDate.of(year, month, 1);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        int days = CalendarDate.daysInMonth(year, month);
        int cells = monthShowMode == MODE_FIT_MONTH ? (lead + days + 6) / 7 * 7 : 42;
        List<CalendarDate> items = new ArrayList<>(cells);
        for (int i = 0; i < cells; i++) {
            CalendarDate d = first.plusDays(i - lead);
            d.setCurrentMonth(d.getMonth() == month);
            d.setCurrentDay(d.equals(now));
            items.add(d);
        }
        return items;
    }
}
