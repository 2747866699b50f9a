/*
 * Wraps a WheelTimePicker set to year-month-day wheels in a focusable popup. Confirm reads the
 * picker's time string with WheelTimePicker.dateFormat, reformats it as yyyy-MM-dd and passes it
 * to the listener; Reset moves the wheels to now and calls onReset. Both buttons and any touch on
 * the virtualBg view dismiss the popup. setDate and setCyclic return this so they can be chained
 * before showing.
 */
package com.draledor.stock.ui.information.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.log.Logger;
import app.picker.WheelTimePicker;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import date.pattern.DatePattern;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * 日期选择器
 */
@Instrumented
public class DateTimePickerPopup extends PopupWindow {

    View timePickerView;
    View virtualBgView;
    WheelTimePicker picker;

    private DateSelectListener dateListener;

    public DateTimePickerPopup(Context context, DateSelectListener dateListener) {
        super(context);
        this.dateListener = dateListener;
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the width and takes a fixed 250 dp height, converted to pixels.
        setHeight(UiUtil.dipToPxInt(250));
        // A fully transparent background, since the alpha and color parts are both zero.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.dialog_notice_timepicker, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_notice_timepicker, null);
        }
        setContentView(view);

        timePickerView = view.findViewById(R.id.timePicker);
        virtualBgView = view.findViewById(R.id.virtualBg);

        view.findViewById(R.id.resetBtn).setOnClickListener(v -> onResetClicked(v));
        view.findViewById(R.id.comfirmBtn).setOnClickListener(v -> onConfirmClicked(v));

        // The picker uses the inflated timePicker layout with the year-month-day pattern.
        picker = new WheelTimePicker(timePickerView, DatePattern.YEAR_MONTH_DAY);
        // Any touch on the background view dismisses the popup and consumes the event.
        virtualBgView.setOnTouchListener((View v, MotionEvent event) -> onOutsideTouched(v, event));
    }

    //点击重置
    @SensorsDataInstrumented
    private void onResetClicked(View v) {
        MethodInfo.onClickEventEnter(v, DateTimePickerPopup.class);
        reset();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    // 点击确定
    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        MethodInfo.onClickEventEnter(v, DateTimePickerPopup.class);
        confirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    // 点击弹窗外部区域
    private boolean onOutsideTouched(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * 重置
     */
    void reset() {
        Logger.error("abc", "点击重置");
        // The wheels move to the current date before onReset runs, then the popup closes.
        setDate(new Date());
        if (dateListener != null) {
            dateListener.onReset();
        }
        dismiss();
    }

    /**
     * 确定
     */
    void confirm() {
        Logger.error("abc", "点击确定");
        if (dateListener != null) {
            try {
                // If the picker's text does not match dateFormat, a ParseException is printed, the
                // listener is not called, and the popup still dismisses.
                Date date = WheelTimePicker.dateFormat.parse(picker.getTime());
                dateListener.onDateSelected(DateUtil2.formatDate(date, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    public DateTimePickerPopup setCyclic(boolean isCyclic) {
        picker.setCyclic(isCyclic);
        return this;
    }

    /**
     * 设置日期
     */
    public DateTimePickerPopup setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date falls back to the current time.
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, with January as 0, and are passed to the picker as-is.
        // Hour and minute are passed as well, though the pattern shows only year, month and day.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        picker.setTime(year, month, day, hour, minute);
        return this;
    }


    /**
     * 日期选择回调
     */
    public interface DateSelectListener {
        /**
         * 重置
         */
        void onReset();

        /**
         * 选择日期
         */
        void onDateSelected(String date);
    }
}
