/*
 * Runs the expiry-date control of the option calculator: a center label, minus and plus buttons, a
 * scrollable PopBar and a picker dialog. All of them select from dateList, the consecutive
 * yyyy-MM-dd days from today up to the bean's expiry date. selectedIndex and selectedDate move
 * together, and the bar position and label follow them. A committed choice is written to
 * queryManager.queryRange, queried and tracked through applyExpireDate. initData must run before
 * the bean is bound, because onBeanBound uses todayDate for the picker's lower bound and
 * buildDateList starts the list there. One formatter is shared by all parsing and formatting here.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog;
import com.draledor.stock.ui.market.optionchain.calc.widget.PopBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callbacks.EventCallback;
import datepicker.DatePickerController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Instrumented
public class ExpireDateHelper extends BaseCalcHelper implements PopBar.PopBarCallback, EventCallback {
    /**
     * Supplies the FragmentManager the picker dialog is shown with; with no host, or a null
     * manager, showDatePicker does nothing.
     */
    public interface FragmentHost {
        FragmentManager getFragmentManager();
    }

    private Group timePickerGroup;

    private ImageView reduceButton;
    private ImageView plusButton;

    private TextView dateTextView;
    private PopBar datePopBar;
    private View topShadowView;
    private View timePickerView;

    /**
     * The bean's expiry as yyyy-MM-dd, and the last date the list may hold.
     */
    private String expireDate = "";
    /**
     * Set in initData; it is the first list entry and the picker's lower bound.
     */
    private String todayDate = "";
    private String selectedDate = "";
    /**
     * Position of selectedDate in dateList; the bar is moved to this index by syncPopBarPosition.
     */
    private int selectedIndex = 0;

    private boolean initialFlag = true;
    private List<String> dateList = new ArrayList<>();
    /**
     * formatDate switches this formatter's pattern for a moment, so every other use assumes it is
     * back on yyyy-MM-dd.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Calendar calendar = Calendar.getInstance();

    private CalcDateDialog datePickerDialog;

    private FragmentHost host;

    @SensorsDataInstrumented
    private void onNextClick(View view) {
        MethodInfo.onClickEventEnter(view, ExpireDateHelper.class);
        if (!CollectionUtils2.isEmptyCollection(dateList)) {
            int count = dateList.size();
            if (selectedIndex >= count - 1) {
                // 到达底部
                selectedIndex = count - 1;
                selectedDate = dateList.get(selectedIndex);
                syncPopBarPosition();
                refreshDateText();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            selectedIndex++;
            selectedDate = dateList.get(selectedIndex);
            syncPopBarPosition();
            refreshDateText();
            applyExpireDate(selectedDate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPrevClick(View view) {
        MethodInfo.onClickEventEnter(view, ExpireDateHelper.class);
        if (!CollectionUtils2.isEmptyCollection(dateList)) {
            if (selectedIndex <= 0) {
                // 到达顶部
                selectedIndex = 0;
                selectedDate = dateList.get(selectedIndex);
                syncPopBarPosition();
                refreshDateText();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            selectedIndex--;
            selectedDate = dateList.get(selectedIndex);
            syncPopBarPosition();
            refreshDateText();
            applyExpireDate(selectedDate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void syncPopBarPosition() {
        datePopBar.setCurrentPosition(selectedIndex);
    }

    private void refreshDateText() {
        dateTextView.setText(formatDate(selectedDate));
    }

    private void showDatePicker() {
        // Skips when the picker has not been built yet (no bean bound) or no FragmentManager is
        // available.
        if (datePickerDialog == null || host == null || host.getFragmentManager() == null) {
            return;
        }
        // Opens on the current query range; text that fails to parse gives 0 millis.
        datePickerDialog.setCurrentTime(parseToMillis(queryManager.queryRange));
        datePickerDialog.show(host.getFragmentManager(), "calcDateDialog");
    }

    @SensorsDataInstrumented
    private void onDateTextClick(View view) {
        MethodInfo.onClickEventEnter(view, ExpireDateHelper.class);
        showDatePicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Commits a date: it becomes the query range and the query runs. The dialog's shared selected
     * position is then set to 1 before its click event starts, and an analytics event is logged.
     */
    private void applyExpireDate(String date) {
        queryManager.queryRange = date;
        queryManager.query();

        OptionCalcDialog.sSelectedPosition = 1;
        OptionCalcDialog.startClickEvent();

        EventTracker2.logArgs("optionclac_click", new String[][]{{"para", "到期时间"}});
    }

    /**
     * Shows yyyy-MM-dd as yy/MM/dd. Empty or null input shows "--", and text that fails to parse
     * is returned unchanged.
     */
    private String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "--";
        }

        Date parsed = null;
        try {
            parsed = dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (parsed != null) {
            dateFormat.applyPattern("yy/MM/dd");
            date = dateFormat.format(parsed);
        }
        // 重置回来
        dateFormat.applyPattern("yyyy-MM-dd");
        return date;
    }

    /**
     * Counts offset days from selectedDate, not from today, so callers must set selectedDate to
     * the base date first. An unparsable selectedDate yields an empty string. Calendar addition
     * rolls over months and years, so offset 1 from a month's last day gives the next month's
     * first day.
     */
    private String dateAtOffset(int offset) {
        Date base = parseSelectedDate();
        if (base == null) {
            return "";
        }
        calendar.setTime(base);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return dateFormat.format(calendar.getTime());
    }

    private Date parseSelectedDate() {
        try {
            return dateFormat.parse(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has two modes. With an interceptor it always rebuilds the list, keeps the previous query
     * range selected when that date is listed, and writes the selection back. Without one, the
     * list is replaced only when expiry is after today, and the query range is left alone.
     */
    private void buildDateList() {
        if (queryManager.hasInterceptor()) {
            dateList.clear();
            String oldQueryRange = queryManager.queryRange;
            // dateAtOffset counts from selectedDate, so it is pinned to today before the loop.
            selectedDate = todayDate;
            // Plain string order matches date order because both values are zero-padded
            // yyyy-MM-dd. A missing or already passed expiry leaves the list empty.
            if (!TextUtils.isEmpty(expireDate) && todayDate.compareTo(expireDate) <= 0) {
                dateList.add(todayDate);
                // Adds one day per pass and stops at the first date after expiry, or at an empty
                // result. For example, expiry two days after today gives three entries, today
                // first.
                for (int offset = 1; ; offset++) {
                    String nextDate = dateAtOffset(offset);
                    if (TextUtils.isEmpty(nextDate) || nextDate.compareTo(expireDate) > 0) {
                        break;
                    }
                    dateList.add(nextDate);
                }
            }
            // indexOf returns -1 when the old range is not in the list, so max falls back to index
            // 0, which is today.
            selectedIndex = Math.max(0, dateList.indexOf(oldQueryRange));
            // With an empty list the selection stays on today, and that is still written to the
            // query range.
            selectedDate = dateList.isEmpty() ? todayDate : dateList.get(selectedIndex);
            queryManager.queryRange = selectedDate;
            datePopBar.setDataList(dateList);
            syncPopBarPosition();
            refreshDateText();
            return;
        }

        // Without an interceptor the day count comes from daysBetween. A count of 0 or less
        // (expiry today or earlier) keeps the old list and skips setDataList.
        Date todayDateValue = null;
        Date expireDateValue = null;
        try {
            todayDateValue = dateFormat.parse(todayDate);
            expireDateValue = dateFormat.parse(expireDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (todayDateValue != null && expireDateValue != null) {
            int diff = daysBetween(todayDateValue, expireDateValue);
            if (diff > 0) {
                dateList.clear();
                dateList.add(todayDate);
                selectedDate = todayDate;
                // selectedDate was just set to today, so entry i+1 is today plus i+1 days; a count
                // of 3 yields four entries.
                for (int i = 0; i < diff; i++) {
                    dateList.add(new String(dateAtOffset(i + 1)));
                }
                datePopBar.setDataList(dateList);
            }
        }
    }

    /**
     * Whole days from date1 to date2 in the default time zone. Both dates are cut to midnight and
     * the gap is rounded, so a 23- or 25-hour daylight-saving day still counts as 1. The result is
     * negative when date2 is earlier.
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        long diffMs = cal2.getTime().getTime() - cal1.getTime().getTime();
        return (int) Math.round(diffMs / (1000.0 * 60 * 60 * 24));
    }

    /**
     * Midnight of the date in the formatter's zone, in millis. Null, empty or malformed text makes
     * parse throw, which is caught here, and 0 is returned.
     */
    private long parseToMillis(String date) {
        Date parse = null;
        try {
            parse = dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parse != null) {
            return parse.getTime();
        }
        return 0;
    }

    private void dismissDatePicker() {
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
    }

    @SensorsDataInstrumented
    private void onDismissClick(View view) {
        MethodInfo.onClickEventEnter(view, ExpireDateHelper.class);
        dismissDatePicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void setHost(FragmentHost host) {
        this.host = host;
    }

    @Override
    public void onEvent(DatePickerController controller, long currentTimeMillis, String formattedDate) {
        if (CollectionUtils2.isEmptyCollection(dateList)) {
            return;
        }
        selectedDate = formattedDate;
        selectedIndex = dateList.indexOf(formattedDate);
        syncPopBarPosition();
        refreshDateText();
        applyExpireDate(selectedDate);
    }

    @Override
    public void onIndexChanged(int index, String label) {
        selectedDate = label;
        selectedIndex = index;
        refreshDateText();
    }

    @Override
    public String formatLabel(String label) {
        return formatDate(label);
    }

    @Override
    public void onTouchReleased() {
        applyExpireDate(selectedDate);
    }

    @Override
    protected void onBeanBound() {
        expireDate = pageBean.getExpireDate();
        queryManager.underlyingCode = expireDate;

        if (datePickerDialog == null) {
            datePickerDialog = new CalcDateDialog();
            // 用 当天 到期时间构建范围
            long minTime = parseToMillis(todayDate);
            long maxTime = parseToMillis(expireDate);
            datePickerDialog.setTimeRange(minTime, maxTime);
            datePickerDialog.setOnDateSetListener(this);
            // 选择器请求关闭时关闭对话框
            datePickerDialog.setTimePickerCallback(new DatePickerController.DismissCallback() {
                @Override
                public void onDismiss() {
                    dismissDatePicker();
                }
            });
        }

        refreshDateText();

        buildDateList();

        if (queryManager.hasInterceptor()) {
            if (datePickerDialog != null) {
                datePickerDialog.setTimeRange(parseToMillis(todayDate), parseToMillis(expireDate));
                final boolean hasDate = !dateList.isEmpty();
                // The label, minus and plus controls are disabled when no date lies between today
                // and expiry.
                dateTextView.setEnabled(hasDate);
                reduceButton.setEnabled(hasDate);
                plusButton.setEnabled(hasDate);
            }
        }
    }

    @Override
    protected void onBeanCleared() {
        super.onBeanCleared();
    }

    @Override
    protected void initData() {
        // todayDate is formatted through DateUtil2 in the zone from getNewYorkTimeZone, not the
        // device zone. An existing query range is kept as the selection; otherwise today is used,
        // and the choice is written back.
        todayDate = DateUtil2.formatMillisWithZone(DateUtil2.getNewYorkTimeZone(), System.currentTimeMillis(), "yyyy-MM-dd");
        selectedDate = !TextUtils.isEmpty(queryManager.queryRange) ? queryManager.queryRange : todayDate;
        queryManager.queryRange = selectedDate;
    }

    @Override
    protected void bindListeners() {
        // Each handler makes its own tracking enter and end calls around its work.
        reduceButton.setOnClickListener(this::onPrevClick);
        plusButton.setOnClickListener(this::onNextClick);
        dateTextView.setOnClickListener(this::onDateTextClick);
        topShadowView.setOnClickListener(this::onDismissClick);
        datePopBar.setPopCallback(this);
    }

    @Override
    protected void findViews(View view) {
        timePickerGroup = view.findViewById(R.id.group_qt_option_calc_time_picker);
        reduceButton = view.findViewById(R.id.iv_qt_option_calc_time_right_reduce);
        plusButton = view.findViewById(R.id.iv_qt_option_calc_time_right_plus);
        dateTextView = view.findViewById(R.id.tv_qt_option_calc_time_center_text);
        datePopBar = view.findViewById(R.id.pb_qt_option_calc_date_bar);
        topShadowView = view.findViewById(R.id.v_qt_option_calc_top_shadow);
        timePickerView = view.findViewById(R.id.time_picker);
    }
}
