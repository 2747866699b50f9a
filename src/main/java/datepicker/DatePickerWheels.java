/*
 * Builds the year, month and day wheels inside a given view and reads the chosen date back from
 * them. The ranges come from a DateCalculator over the shared params. Each wheel's item index is
 * an offset from the minimum of its range, and the getters add that minimum back and clamp the
 * result. Setup runs years, then months, then days, because the month bounds depend on the year
 * and the day bounds depend on both. Later wheel changes cascade the same way: a year change
 * rebuilds months and days, and a month change rebuilds days.
 */
package datepicker;

import android.content.Context;
import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.optionchain.calc.picker.adapters.PickerNumericPickerWheelAdapterPicker;
import com.draledor.stock.ui.market.optionchain.calc.picker.wheel.PickerWheelView;
import com.draledor.stock.ui.market.optionchain.calc.picker.wheel.WheelChangedListener;

import java.util.Calendar;

import datecalc.DateCalculator;
import pickerconfig.DatePickerParams;

public class DatePickerWheels {

    DatePickerParams params;
    DateCalculator dateCalculator;
    Context context;
    PickerWheelView yearWheel;
    PickerWheelView dayWheel;
    PickerWheelView monthWheel;
    PickerNumericPickerWheelAdapterPicker yearAdapter;
    PickerNumericPickerWheelAdapterPicker monthAdapter;
    PickerNumericPickerWheelAdapterPicker dayAdapter;
    /**
     * Registered on the year wheel only, so months are rebuilt just when the year moves.
     */
    WheelChangedListener yearChangedListener = new WheelChangedListener() {
        @Override
        public void onChanged(PickerWheelView wheelView, int oldValue, int newValue) {
            refreshMonths();
        }
    };

    /**
     * Registered on both the year and the month wheels, since the day bounds depend on each.
     */
    WheelChangedListener monthChangedListener = new WheelChangedListener() {
        @Override
        public void onChanged(PickerWheelView wheelView, int oldValue, int newValue) {
            refreshDays();
        }
    };

    public DatePickerWheels(View view, DatePickerParams params) {
        this.params = params;
        dateCalculator = new DateCalculator(params);
        context = view.getContext();

        initWheels(view);
    }

    /**
     * The index plus the month's first day, then clamped: with minDay 1, maxDay 28 and item 30,
     * the raw value 31 returns 28.
     */
    public int getDay() {
        int year = getYear();
        int month = getMonth();
        int day = dayWheel.getCurrentItem() + dateCalculator.getMinDay(year, month);
        int minDay = dateCalculator.getMinDay(year, month);
        int maxDay = dateCalculator.getMaxDay(year, month);

        if (day > maxDay) {
            return maxDay;
        } else if (day < minDay) {
            return minDay;
        } else {
            return day;
        }
    }

    public int getMonth() {
        int year = getYear();
        int maxMonth = dateCalculator.getMaxMonth(year);
        int minMonth = dateCalculator.getMinMonth(year);
        // Uses the same offset and clamp as the day, so an index left over after the month range
        // shrank still yields a month inside the bounds.
        int month = monthWheel.getCurrentItem() + minMonth;

        if (month > dateCalculator.getMaxMonth(year)) {
            return maxMonth;
        } else if (month < minMonth) {
            return minMonth;
        } else {
            return month;
        }
    }

    public int getYear() {
        int minYear = dateCalculator.getMinYear();
        int maxYear = dateCalculator.getMaxYear();
        // With item 3 the year is minYear + 3, then held between minYear and maxYear.
        int year = yearWheel.getCurrentItem() + minYear;

        if (year > maxYear) {
            return maxYear;
        } else if (year < minYear) {
            return minYear;
        } else {
            return year;
        }
    }

    /**
     * Rebuilds the day range, then selects the initial date's day as an offset from the current
     * month's minimum day; initWheels calls it last.
     */
    void updateDays() {
        refreshDays();

        int year = getYear();
        int month = getMonth();
        int minDay = dateCalculator.getMinDay(year, month);

        dayWheel.setCurrentItem(dateCalculator.getInitialDate().day - minDay);
        dayWheel.setCyclic(params.cyclic);
    }

    void updateMonths() {
        refreshMonths();

        int year = getYear();
        int minMonth = dateCalculator.getMinMonth(year);

        monthWheel.setCurrentItem(dateCalculator.getInitialDate().month - minMonth);
        monthWheel.setCyclic(params.cyclic);
    }

    /**
     * Expects the layout to hold the year, month and day wheel views; the listeners are attached
     * before any adapter is set.
     */
    void bindWheels(View view) {
        yearWheel = view.findViewById(R.id.year);
        monthWheel = view.findViewById(R.id.month);
        dayWheel = view.findViewById(R.id.day);

        yearWheel.addChangingListener(yearChangedListener);
        yearWheel.addChangingListener(monthChangedListener);
        monthWheel.addChangingListener(monthChangedListener);
    }

    void initYears() {
        int minYear = dateCalculator.getMinYear();
        int maxYear = dateCalculator.getMaxYear();

        yearAdapter = new PickerNumericPickerWheelAdapterPicker(context, minYear, maxYear, "%02d", params.yearLabel);
        yearAdapter.setParams(params);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(dateCalculator.getInitialDate().year - minYear);
    }

    public void initWheels(View view) {
        bindWheels(view);
        initYears();
        updateMonths();
        updateDays();
    }

    void refreshDays() {
        // A hidden day wheel is left untouched, so its adapter keeps its old range.
        if (dayWheel.getVisibility() == View.GONE) {
            return;
        }

        int year = getYear();
        int month = getMonth();
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, month);

        int maxDay = dateCalculator.getMaxDay(year, month);
        int minDay = dateCalculator.getMinDay(year, month);

        dayAdapter = new PickerNumericPickerWheelAdapterPicker(context, minDay, maxDay, "%02d", params.dayLabel);
        dayAdapter.setParams(params);
        dayWheel.setViewAdapter(dayAdapter);

        // When the calculator asks for a reset, the selection jumps to the first day with
        // animation.
        if (dateCalculator.shouldResetDay(year, month)) {
            dayWheel.setCurrentItem(0, true);
        }

        // Clamps after rebuilding: with the range 1..28 the count is 28, so an index of 30 kept
        // from a longer month moves to 27.
        int maxIndex = dayAdapter.getItemCount();

        if (dayWheel.getCurrentItem() >= maxIndex) {
            dayWheel.setCurrentItem(maxIndex - 1, true);
        }
    }

    void refreshMonths() {
        if (monthWheel.getVisibility() == View.GONE) {
            return;
        }

        int year = getYear();
        int minMonth = dateCalculator.getMinMonth(year);
        int maxMonth = dateCalculator.getMaxMonth(year);

        monthAdapter = new PickerNumericPickerWheelAdapterPicker(context, minMonth, maxMonth, "%02d", params.monthLabel);
        monthAdapter.setParams(params);
        monthWheel.setViewAdapter(monthAdapter);

        // Months go back to the first item without animation when a reset is requested or whenever
        // the chosen year is the maximum year; otherwise the old index is kept.
        if (dateCalculator.shouldResetMonth(year)) {
            monthWheel.setCurrentItem(0, false);
        } else {
            int maxYear = dateCalculator.getMaxYear();

            if (maxYear == getYear()) {
                monthWheel.setCurrentItem(0, false);
            }
        }
    }
}
