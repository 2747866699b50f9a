/*
 * A filter popup for choosing a date range. Preset radio buttons set both ends relative to
 * maxDate, while tapping either date label opens TimePickerDialog, and the picked date goes
 * through setStartDate or setEndDate. Each end is kept twice: as yyyy-MM-dd text in its view and
 * as a yyyyMMdd string in startDateText or endDateText. Each setter clamps to maxDate and, unless
 * skipAdjust is set, moves the other end through adjustIfAfter or adjustIfBefore. currentLabel
 * tracks the range being edited and rangeLabel the last committed one; showAsDropDown restores
 * from rangeLabel, and the query button validates, commits and returns a FilterOption through
 * callback.
 */
package com.dordevo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.dordevo.widget.filter.FilterBasePopWindow;
import com.dordevo.widget.filter.FilterOption;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.ext.DateExtKt;
import com.draledor.stock.tool.DateConstant;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class DateRangePopWindow extends FilterBasePopWindow<FilterOption> {


    /**
     * When true, setting one end never moves the other end; only the nine-argument constructor
     * sets it.
     */
    private boolean skipAdjust = false;
    private final String displayFormat = "yyyy-MM-dd";
    private final String storeFormat  = "yyyyMMdd";
    /**
     * Label for a hand-picked range; currentLabel takes it after any picker choice, and
     * restoreSelection compares rangeLabel to it to decide between re-checking a button and
     * re-applying stored dates.
     */
    private final String customLabel = ResourceUtils.getStringById(R.string.cm_custom);

    private final FragmentManager fragmentManager;
    private final Context context;
    /**
     * Upper bound for both ends: setStartDate and setEndDate replace any later date with it, and
     * every preset ends on it.
     */
    private Date maxDate;
    private String startDateText;
    private String endDateText;
    /**
     * Last committed label, set by the constructor and by onViewClicked; restoreSelection
     * re-checks a preset button by matching this text against the button labels.
     */
    private String rangeLabel;
    /**
     * Label of the range being edited; it is copied into rangeLabel only when the query button
     * commits.
     */
    private String currentLabel;
    /**
     * Tells openDatePicker and onDatePicked which end the picker edits; the label click handlers
     * set it before the picker opens.
     */
    private  boolean selectingStart = true;
    private final String source;
    /**
     * Sent as the from value of the tab-click event; the constructor replaces this default for the
     * two market kinds that CodeConverter recognises.
     */
    private String marketName = "港股";


    private boolean useUsLocale = false;

    RadioGroup rangeGroup;
    TextView startDateView;
    TextView endDateView;
    View maskView;

    /**
     * Delegates with no scenario source and "K" as the stock universe, so marketName changes only
     * if CodeConverter matches "K".
     */
    public DateRangePopWindow(Context context, FragmentManager fragmentManager, Date maxDate, String startDate, String endDate, String activeRange) {
        this(context, fragmentManager, maxDate, startDate, endDate, activeRange, null, "K");
    }

    /**
     * Runs the eight-argument constructor and then sets skipAdjust; construction calls no date
     * setter, so the flag takes effect from the first edit.
     */
    public DateRangePopWindow(Context context, FragmentManager fragmentManager, Date maxDate, String startDate, String endDate, String filterType, String scenarioSource, String stockUniverse, boolean skipAdjust) {
        this(context, fragmentManager, maxDate, startDate, endDate, filterType, scenarioSource, stockUniverse);
        this.skipAdjust = skipAdjust;

    }

    public DateRangePopWindow(Context context, FragmentManager fragmentManager, Date maxDate, String startDate, String endDate, String activeRange, String scenarioSource, String stockUniverse) {
        super(context);
        this.context = context;
        this.startDateText = startDate;
        this.fragmentManager = fragmentManager;
        this.maxDate = maxDate;
        this.endDateText = endDate;
        this.rangeLabel = activeRange;
        this.currentLabel = activeRange;
        this.source = scenarioSource;

        // The isPMarket check runs first, so a universe that matches both checks gets the first
        // name.
        if(CodeConverter.isPMarket(stockUniverse)){
            this.marketName = "美股";
        }else if(CodeConverter.isMixedMarket(stockUniverse)){
            this.marketName = "A股";
        }

        // bindListeners reads the view fields that initViews assigns, so those views must already
        // be found by the time the constructor reaches this line.
        bindListeners(getContentView());
    }

    public void setMaxDate(Date date) {
        maxDate = date;
    }

    public DateRangePopWindow setUseUsLocale(boolean useUsLocale) {
        this.useUsLocale = useUsLocale;
        return this;
    }

    /**
     * Gives the end date paired with a start. adjustIfAfter returns it as the new end, and
     * adjustIfBefore applies it to the current start to get the latest end allowed; a subclass may
     * override it.
     */
    protected Date minDateFor(Date anchor) {
        return DateConstant.getDate89DaysLater(anchor);
    }

    /**
     * Gives the start date paired with an end. adjustIfBefore returns it as the new start,
     * adjustIfAfter applies it to the current end to get the earliest start allowed, and the
     * three-month preset applies it to maxDate.
     */
    protected Date maxDateFor(Date anchor) {
        return DateConstant.getDate89DaysAgo(anchor);
    }



    /**
     * Clamps the date, stores and shows the end, then moves the start if adjustIfBefore returns a
     * date. It calls updateStartLabel rather than setStartDate, so the two setters cannot bounce
     * back and forth.
     */
    private void setEndDate(@NonNull Date date) {
        if (date.after(maxDate)) {
            date = maxDate;
        }
        updateEndLabel(date);

        if(!skipAdjust){
            Date newDate = adjustIfBefore(date, startDateText);
            if (newDate != null) {
                updateStartLabel(newDate);
            }

        }

    }

    /**
     * Keeps the view text in displayFormat and the stored string in storeFormat in step; every
     * change to the end passes through here.
     */
    private void updateEndLabel(@NonNull Date date) {
        endDateView.setText(formatDate(date, displayFormat));
        endDateText = formatDate(date, storeFormat);
    }

    /**
     * Clamps and stores the start, then may call setEndDate, which may shift the start once more
     * through updateStartLabel; the chain stops there.
     */
    private void setStartDate(@NonNull Date date) {
        if (date.after(maxDate)) {
            date = maxDate;
        }
        updateStartLabel(date);

        if(!skipAdjust){
            Date newDate = adjustIfAfter(date, endDateText);
            if (newDate != null) {
                setEndDate(newDate);
            }


        }
    }

    /**
     * Start-side twin of updateEndLabel: the view gets displayFormat and startDateText gets
     * storeFormat.
     */
    private void updateStartLabel(@NonNull Date date) {
        startDateView.setText(formatDate(date, displayFormat));
        startDateText = formatDate(date, storeFormat);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ts_fund_date;
    }

    @Override
    protected void initViews(View popupView) {
        rangeGroup = popupView.findViewById(R.id.radioGroup);
        startDateView = popupView.findViewById(R.id.from);
        endDateView = popupView.findViewById(R.id.to);

        maskView = popupView.findViewById(R.id.virtualBg);
        // The query button is wired here; the date labels, radio group and mask get their
        // listeners from bindListeners in the constructor.
        popupView.findViewById(R.id.queryBtn).setOnClickListener((v) -> onQueryClicked(v));

    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(View popupView) {
        startDateView.setOnClickListener((v) -> onStartDateClicked(v));
        endDateView.setOnClickListener((v) -> onEndDateClicked(v));
        rangeGroup.setOnCheckedChangeListener((group, checkedId) -> onRangeChecked(group, checkedId));
        maskView.setOnTouchListener((v, event) -> onMaskTouched(v, event));
    }

    @SensorsDataInstrumented
    private void onQueryClicked(View v) {
        MethodInfo.onClickEventEnter(v, DateRangePopWindow.class);
        onViewClicked(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStartDateClicked(View v) {
        MethodInfo.onClickEventEnter(v, DateRangePopWindow.class);
        selectingStart = true;
        openDatePicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onEndDateClicked(View v) {
        MethodInfo.onClickEventEnter(v, DateRangePopWindow.class);
        selectingStart = false;
        openDatePicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRangeChecked(RadioGroup group, int checkedId) {


        // clearCheck fires this listener too, with no checked button; the null and isChecked guard
        // skips such calls, so clearing the group never moves the dates or logs an event.
        RadioButton cmp= (RadioButton) group.findViewById(checkedId);

        if (cmp != null&&cmp.isChecked()) {
            // Each preset ends at maxDate and starts at the matching helper's result. It writes
            // through the update methods, not the setters, so no clamping or cross-adjusting
            // happens here.
            if (checkedId == R.id.oneweek) {
                updateStartLabel(oneWeekStart(maxDate));
                updateEndLabel(maxDate);
                this.currentLabel = ResourceUtils.getStringById(R.string.cm_current_week);

            } else if (checkedId == R.id.onemonth) {
                updateStartLabel(oneMonthStart(maxDate));
                updateEndLabel(maxDate);
                this.currentLabel = ResourceUtils.getStringById(R.string.cm_latest_month);
            } else if (checkedId == R.id.threemonth) {
                updateStartLabel(maxDateFor(maxDate));
                updateEndLabel(maxDate);
                this.currentLabel = ResourceUtils.getStringById(R.string.capital_record_time_type_3_mounth);
            }

            // Logged with the label just set; a checked id that matches none of the three branches
            // still logs, using the previous currentLabel.
            EventTracker2.logEventArgs("FundFlow_ScreeningTab_Click", "", new String[]{"para", this.currentLabel}, new String[]{"from", marketName}, new String[]{"type", "时间"});
        }



        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private boolean onMaskTouched(View v, MotionEvent event) {
        // Dismisses on a later main-thread pass instead of inside the touch callback, and returns
        // true so the mask consumes every touch.
        maskView.post(()->dismiss());
        return true;
    }

    private void openDatePicker() {
        String target = selectingStart ? startDateText : endDateText;
        // A blank stored string opens the picker at the current time; otherwise the picker starts
        // from the stored yyyyMMdd value.
        Date pivot = StringUtils2.isBlank(target) ? new Date() : DateUtil2.parseDateSafe(target, "yyyyMMdd");
        TimePickerDialog.show(fragmentManager,  false, pivot, (d) -> onDatePicked(d));
    }

    private void onDatePicked(Date date) {
        if (date == null) {
            return;
        }
        if (selectingStart) {
            setStartDate(date);
        } else {
            setEndDate(date);
        }
        // Any hand-picked date drops the preset selection, so currentLabel becomes customLabel
        // until the next preset click.
        clearRangeSelection();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Resyncs the radio group and the dates from rangeLabel each time the popup is shown.
        restoreSelection();
        super.showAsDropDown(anchor, xoff, yoff);
    }


    private void clearRangeSelection() {
        currentLabel = customLabel;
        rangeGroup.clearCheck();
    }

    private void restoreSelection() {
        // A non-blank, non-custom label is compared with each button's text, and the first equal
        // button is checked, which fires onRangeChecked to recompute both ends; a label that
        // matches no button checks nothing.
        if(!(StringUtils2.isBlank(rangeLabel)||customLabel.equals(rangeLabel))){
            int childCount = rangeGroup.getChildCount();
            for(int i = 0;i<childCount;i++){
                RadioButton child= (RadioButton) rangeGroup.getChildAt(i);
                if(child!=null){
                    CharSequence text=child.getText();
                    if(rangeLabel.equals(text.toString())){
                        child.setChecked(true);
                        break;
                    }
                }

            }


        }else{
            // For a blank or custom label, clears the buttons and feeds the stored strings back
            // through the setters, so they are clamped to maxDate and cross-adjusted; a string
            // that fails to parse is skipped.
            clearRangeSelection();
            Date start = DateUtil2.parseDateOrNull(startDateText,storeFormat);
            if (start != null) {
                setStartDate(start);
            }
            Date end = DateUtil2.parseDateOrNull(endDateText,storeFormat);
            if (end != null) {
                setEndDate(end);
            }

            // Logs the custom label on every show that takes this branch.
            EventTracker2.logEventArgs("FundFlow_ScreeningTab_Click", "", new String[]{"para", customLabel}, new String[]{"from", marketName}, new String[]{"type", "时间"});

        }
    }

    private String formatDate(@NonNull Date date, String pattern) {
        return DateExtKt.toFormatStr(date, pattern, currentLocale());
    }

    private Locale currentLocale() {
        // Chooses the locale used for both the display and the stored formats.
        return useUsLocale ? Locale.US : Locale.CHINA;
    }




    protected Date oneMonthStart(Date anchor) {
        return DateConstant.getDate29DaysAgo(anchor);
    }

    protected Date oneWeekStart(Date anchor) {
        return DateConstant.getDate6DaysAgo(anchor);
    }

    // Returns a new end date when the start date passes the end or lies too far before it, else null
    protected Date adjustIfAfter(Date current, String pivotStr) {
        // If the pivot fails to parse, the catch block prints the trace and null is returned, so
        // the end stays unchanged.
        try {
            Date pivot = DateUtil2.parseDate(pivotStr, "yyyyMMdd");
            // Both branches return minDateFor(current), so the end is rebuilt from the start
            // whether the start has passed the end or falls before maxDateFor(end).
            if (current.after(pivot)) {
                return minDateFor(current);
            } else if (maxDateFor(pivot).after(current)) {
                return minDateFor(current);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns a new start date when the end date precedes the start or lies too far after it, else null
    protected Date adjustIfBefore(Date current, String pivotStr) {
        try {
            Date pivot = DateUtil2.parseDate(pivotStr, "yyyyMMdd");
            // Mirror of adjustIfAfter: if the end is before the start, or past minDateFor(start),
            // the start is rebuilt as maxDateFor(end); a parse failure returns null.
            if (current.before(pivot)) {
                return maxDateFor(current);
            } else if (minDateFor(pivot).before(current)) {
                return maxDateFor(current);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Validates the displayed text, not the stored strings. If the end is before the start, it
     * shows a message dialog and returns, leaving the popup open and nothing committed.
     */
    public void onViewClicked(View v) {
        Date end = DateUtil2.parseDateOrNull(endDateView.getText().toString(),displayFormat);
        Date start =  DateUtil2.parseDateOrNull(startDateView.getText().toString(),displayFormat);

        if (DateUtil2.isBefore(end, start)) {
            DialogWidget dialog = new DialogWidget(context);
            dialog.addNoTitleView(ResourceUtils.getStringById(R.string.capital_record_dilog_start_bigger_than_stop),false);
            dialog.show();
            dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm), (t)->{
                MethodInfo.onClickEventEnter(t, DateRangePopWindow.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(t);
                MethodInfo.onClickEventEnd();
            });


            return;
        }
        if (callback != null) {

            // Copies currentLabel into rangeLabel and tests it in one step. A custom range gets a
            // label built from both stored dates, reformatted to yyyy/MM/dd and joined by "~" and
            // a line break.
            if (customLabel.equals(rangeLabel = currentLabel)) {
                rangeLabel = DateUtil2.reformatDate(startDateText,storeFormat,"yyyy/MM/dd") + "~\n" +DateUtil2.reformatDate(endDateText,storeFormat,"yyyy/MM/dd");


            }
            // The start goes in key, the end in label and the display text in value.
            FilterOption result = new FilterOption();
            result.setKey(startDateText);
            result.setLabel(endDateText);
            result.setValue(rangeLabel);
            callback.onResult(result);

            // A custom label was replaced by date text above, so custom ranges also pass this
            // check and log the date text as para.
            if(!Objects.equals(customLabel, rangeLabel))
                EventTracker2.logEventArgs("Trade_DatechoiceClicks","日期筛选",new String[]{"para",rangeLabel},new String[]{"from",source});

        }
        // Dismisses after committing, and also when no callback is set.
        dismiss();
    }

}
