/*
 * Bottom-sheet dialog for choosing a start and an end time of day as "HH:mm" text, using circular
 * hour and minute wheels. The constructor inflates the layout, styles the pickers and wires the
 * buttons, and show() then fills the wheels and sizes the window. A flag records which tab the
 * wheels edit. Hour and minute callbacks splice the chosen value into that tab's text view and
 * mirror it into startTime or endTime. Confirm hands both texts to the listener and dismisses,
 * while close and cancel dismiss without notifying it.
 */
package com.dordevo.settings.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.settings.ui.DateTimePickerDialogBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.settings.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

/**
 * class: 可滑动底半截时间段选择框
 */
@Instrumented
public class DatePickerDialog extends Dialog {
    /**
     * Cast from the constructor context, so a non-Activity context throws ClassCastException;
     * show() uses it to read the display width.
     */
    Activity activity;

    /**
     * True while the wheels edit the start time. show() does not reset it, so a reopened dialog
     * keeps the tab last chosen.
     */
    private boolean isStartTimeSelected = true;

    private List<String> hourItems;
    private List<String> minuteItems;

    /**
     * Must stay zero-padded five-character "HH:mm": parsing splits on ':' and the callbacks
     * overwrite chars 0-2 and 3-5, so a value like "8:00" would corrupt the result.
     */
    String startTime = "12:00";
    String endTime = "08:00";

    private TimeSelectListener timeSelectListener;

    private StringScrollPicker hourPicker, minutePicker;

    /**
     * Field initializers run after super() and before the constructor body, so the binding exists
     * when setContentView is called.
     */
    private final DateTimePickerDialogBinding binding = DateTimePickerDialogBinding.inflate(getLayoutInflater());

    public DatePickerDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(binding.getRoot());
        activity = (Activity) context;
        initListeners();
    }

    /**
     * Items are "00".."23" and "00".."59", so each list index equals its numeric value; that lets
     * parseInt results serve directly as picker positions.
     */
    @SuppressLint("DefaultLocale")
    private void initData() {
        hourItems = new ArrayList<>();
        minuteItems = new ArrayList<>();
        // 1. 小时数据：0-23（24小时）
        for (int i = 0; i < 24; i++) {
            hourItems.add(String.format("%02d", i)); // 小时补零：00-23
        }
        // 2. 分钟数据：0-59
        for (int i = 0; i < 60; i++) {
            minuteItems.add(String.format("%02d", i)); // 分钟补零：00-59
        }
        // 给选选择器设置数据
        hourPicker.setData(hourItems);
        minutePicker.setData(minuteItems);
        binding.startTimeTv.setText(startTime);
        binding.endTimeTv.setText(endTime);
        // Positions the wheels from the active tab's time; for example, with the end tab active
        // and "08:00", the hour goes to 8 and the minute to 0.
        String[] startTimeArrays = (isStartTimeSelected ? startTime : endTime).split(":");
        hourPicker.setSelectedPosition(Integer.parseInt(startTimeArrays[0]));
        minutePicker.setSelectedPosition(Integer.parseInt(startTimeArrays[1]));
        // Listeners are attached on each show and route every selection through the tab flag.
        hourPicker.setOnSelectedListener((view, position, isSync) -> onHourSelected(view, position, isSync));
        minutePicker.setOnSelectedListener((view, position, isSync) -> onMinuteSelected(view, position, isSync));
    }

    /**
     * Uses findViewById, so it must run after setContentView. Both wheels get the same setup:
     * vertical, circular, five visible rows centred on row 2. Night-mode colours are checked only
     * here, at construction.
     */
    private void initPickers() {
        hourPicker = findViewById(R.id.picker_hour);
        minutePicker = findViewById(R.id.picker_min);
        hourPicker.setUnit("");
        hourPicker.setHorizontal(false); // 正视图
        hourPicker.setIsCirculation(true); // 开启循环
        hourPicker.setColor(ContextCompat.getColor(getContext(), R.color.me_sel_time_start), ContextCompat.getColor(getContext(), R.color.me_sel_time_unselected));
        hourPicker.setTextSize(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(15));
        hourPicker.setVisibleItemCount(5);
        hourPicker.setCenterPosition(2);
        hourPicker.setItemGradientColor(false);
        minutePicker.setUnit("");
        minutePicker.setHorizontal(false); // 正视
        minutePicker.setIsCirculation(true); // 开启循环
        minutePicker.setColor(ContextCompat.getColor(getContext(), R.color.me_sel_time_start), ContextCompat.getColor(getContext(), R.color.me_sel_time_unselected));
        minutePicker.setTextSize(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(15));
        minutePicker.setVisibleItemCount(5);
        minutePicker.setCenterPosition(2);
        minutePicker.setItemGradientColor(false);
        if (ThemeManager.getInstance().isNightMode()) {
            hourPicker.setColor(ResourceUtils.getColor(R.color.me_sel_time_start_night), ResourceUtils.getColor(R.color.me_sel_time_unselected_night));
            minutePicker.setColor(ResourceUtils.getColor(R.color.me_sel_time_start_night), ResourceUtils.getColor(R.color.me_sel_time_unselected_night));
        }
    }

    /**
     * Pickers are set up first because the tab handlers move them on click.
     */
    private void initListeners() {
        initPickers();
        binding.closeIv.setOnClickListener(this::onCloseClick);
        binding.startTimeLl.setOnClickListener(this::onStartTabClick);
        binding.endTimeLl.setOnClickListener(this::onEndTabClick);
        binding.cancelTv.setOnClickListener(this::onCancelClick);
        binding.confirmTv.setOnClickListener(this::onConfirmClick);
    }

    // 小时选择器监听
    private void onHourSelected(ScrollPickerView view, int position, boolean isSync) {
        // Copies the tab's text and overwrites the hour; for example, "12:00" with position 7
        // becomes "07:00". The view and the matching field are updated together so they stay
        // equal.
        if (isStartTimeSelected) {
            StringBuffer stringBuffer = new StringBuffer(binding.startTimeTv.getText().toString());
            stringBuffer.replace(0, 2, hourItems.get(position));
            binding.startTimeTv.setText(stringBuffer);
            startTime = stringBuffer.toString();
        } else {
            StringBuffer stringBuffer = new StringBuffer(binding.endTimeTv.getText().toString());
            stringBuffer.replace(0, 2, hourItems.get(position));
            binding.endTimeTv.setText(stringBuffer);
            endTime = stringBuffer.toString();
        }
    }

    // 分钟选择器监听
    private void onMinuteSelected(ScrollPickerView view, int position, boolean isSync) {
        if (isStartTimeSelected) {
            StringBuffer stringBuffer = new StringBuffer(binding.startTimeTv.getText().toString());
            // Overwrites the minute part; for example, "07:00" with position 45 becomes "07:45".
            stringBuffer.replace(3, 5, minuteItems.get(position));
            binding.startTimeTv.setText(stringBuffer);
            startTime = stringBuffer.toString();
        } else {
            StringBuffer stringBuffer = new StringBuffer(binding.endTimeTv.getText().toString());
            stringBuffer.replace(3, 5, minuteItems.get(position));
            binding.endTimeTv.setText(stringBuffer);
            endTime = stringBuffer.toString();
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, DatePickerDialog.class);
        // Closes without notifying the listener.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStartTabClick(View view) {
        MethodInfo.onClickEventEnter(view, DatePickerDialog.class);
        isStartTimeSelected = true;
        binding.startTimeTv.setTextColor(ResourceUtils.getColor(R.color.me_sel_time_selected));
        binding.startTimeLine.setVisibility(View.VISIBLE);
        binding.endTimeTv.setTextColor(ResourceUtils.getColor(R.color.me_sel_time_unselected));
        binding.endTimeLine.setVisibility(View.INVISIBLE);
        // Reads the shown text, which the callbacks keep equal to startTime, and moves the wheels
        // to it.
        String[] startTimeArrays = binding.startTimeTv.getText().toString().split(":");
        hourPicker.setSelectedPosition(Integer.parseInt(startTimeArrays[0]));
        minutePicker.setSelectedPosition(Integer.parseInt(startTimeArrays[1]));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onEndTabClick(View view) {
        MethodInfo.onClickEventEnter(view, DatePickerDialog.class);
        isStartTimeSelected = false;
        binding.startTimeTv.setTextColor(ResourceUtils.getColor(R.color.me_sel_time_unselected));
        binding.startTimeLine.setVisibility(View.INVISIBLE);
        binding.endTimeTv.setTextColor(ResourceUtils.getColor(R.color.me_sel_time_selected));
        binding.endTimeLine.setVisibility(View.VISIBLE);
        // Same as the start tab, but it syncs the wheels to the end time.
        String[] endTimeArrays = binding.endTimeTv.getText().toString().split(":");
        hourPicker.setSelectedPosition(Integer.parseInt(endTimeArrays[0]));
        minutePicker.setSelectedPosition(Integer.parseInt(endTimeArrays[1]));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        MethodInfo.onClickEventEnter(view, DatePickerDialog.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        MethodInfo.onClickEventEnter(view, DatePickerDialog.class);
        if (timeSelectListener != null) {
            // Sends the shown texts, not the fields. With no listener set, the dialog only
            // dismisses.
            timeSelectListener.onTimeSelected(binding.startTimeTv.getText().toString(), binding.endTimeTv.getText().toString());
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Only stores the values; they reach the views and wheels in the next show() through initData,
     * so call this before show().
     */
    public void setTimes(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setOnTimeSelectedListener(TimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void show() {
        // Runs on every show, so the lists are rebuilt and times passed to setTimes appear.
        initData();
        Window window = getWindow();
        // Without a window, it returns before super.show(), so nothing is displayed even though
        // initData already ran.
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM); // 弹框从底部向上弹起
        //获取屏幕对象
        Display display = activity.getWindowManager().getDefaultDisplay();
        //获取此窗口的当前页面布局参数
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the dialog to the display's full width so the bottom sheet spans the screen.
        params.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(params);
        super.show();
    }

    /**
     * Receives both times as "HH:mm" text taken from the views.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String startTime, String endTime);
    }
}
