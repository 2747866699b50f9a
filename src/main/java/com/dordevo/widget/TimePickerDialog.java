/*
 * A bottom-anchored DialogFragment that shows a WheelTimePicker in year-month-day mode and hands
 * the chosen date to a listener. The static show methods store the listener, the cyclic flag, the
 * initial date and an optional preset pair in fields before calling show. onCreateView reads those
 * fields when it builds the picker, so they must be set before the view is created. Submit parses
 * the picker's text with WheelTimePicker.dateFormat and passes the Date to the listener before
 * dismissing; cancel, back and outside touches only dismiss.
 */
package com.dordevo.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.picker.WheelTimePicker;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import date.pattern.DatePattern;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

@Instrumented
public class TimePickerDialog extends DialogFragment {
    View timePickerView;
    WheelTimePicker picker;



    /**
     * Read once in onCreateView, as initialDate and the preset pair are; changing them after the
     * view exists has no effect.
     */
    boolean cyclic;
    private Date initialDate;
    /**
     * Held only in this field, not in the arguments Bundle, so an instance the framework recreates
     * has no listener and submit then only dismisses.
     */
    private OnTimeSelectListener listener;
    private int presetFirst = -1; // default value, meaning no custom start position
    private int presetSecond = -1; // default value, meaning no custom end position

    public interface OnTimeSelectListener {
        void onTimeSelected(Date timeDate);
    }

    /**
     * Needs picker, so it works only after onCreateView has built the picker.
     */
    private void setCyclic(boolean cyclic) {
        picker.setCyclic(cyclic);
    }

    /**
     * Passes the pair to setStartYear and setMaxYear; onCreateView calls this only when neither
     * value is -1.
     */
    private void applyPresetValues(int presetFirst, int presetSecond) {
        picker.setStartYear(presetFirst);
        picker.setMaxYear(presetSecond);
    }

    /**
     * Splits the date into Calendar fields in the device's default time zone before handing them
     * to the picker.
     */
    private void setPickerDate(Date dateOrNull) {
        Calendar calendar = Calendar.getInstance();

        // Check if the date is null and handle it appropriately
        if (dateOrNull == null) {
            // No initial date given, use the current time
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            // Use the non-null initialDate
            calendar.setTime(dateOrNull);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // 0-11
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);       // 0-23
        int minute = calendar.get(Calendar.MINUTE);

        picker.setTime(year, month, day, hour, minute);
    }

    /**
     * The arguments Bundle stays empty; all state lives in fields.
     */
    public static TimePickerDialog newInstance(OnTimeSelectListener listener) {
        Bundle args = new Bundle();
        TimePickerDialog fragment = new TimePickerDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Leaves both presets at -1, so onCreateView skips applyPresetValues.
     */
    public static TimePickerDialog show(FragmentManager manager, boolean cyclic, Date initialDate, OnTimeSelectListener listener) {
        TimePickerDialog dialog = newInstance(listener);
        dialog.cyclic = cyclic;
        dialog.initialDate = initialDate;
        dialog.show(manager, "timePicker");
        return dialog;
    }

    /**
     * Returns false after dismissing, so the dialog still receives the key as well.
     */
    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onSubmitClicked(View v) {
        MethodInfo.onClickEventEnter(v, TimePickerDialog.class);
        confirmSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        MethodInfo.onClickEventEnter(v, TimePickerDialog.class);
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * On a parse failure, the trace is printed and the listener is not called, but the dialog
     * still dismisses; with no listener it only dismisses.
     */
    public void confirmSelection() {
        if (listener != null) {
            try {
                Date selectedDate = WheelTimePicker.dateFormat.parse(picker.getTime());
                listener.onTimeSelected(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is fetched before super runs. The attributes below make the dialog fill the
        // width, sit at the bottom, dim what is behind it and show no window background of its
        // own.
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        getDialog().setOnKeyListener(this::onBackKey);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(this.getClass().getName());
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.pickerview_time_old, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.pickerview_time_old, container, false);
        }
        // The picker is built on this child view, while the submit and cancel buttons are looked
        // up from the root.
        timePickerView = rootView.findViewById(R.id.timepicker);

        // Cancel and submit button
        View btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener((v) -> onSubmitClicked(v));

        View btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener((v) -> onCancelClicked(v));

        // Initialize the picker with the timePickerView
        picker = new WheelTimePicker(timePickerView, DatePattern.YEAR_MONTH_DAY);

        // Set custom start and end positions if provided
        if (presetFirst != -1 && presetSecond != -1) {
            applyPresetValues(presetFirst, presetSecond);
        }

        // Set date if provided
        setPickerDate(initialDate);

        // Enable/disable cyclic scrolling
        setCyclic(cyclic);

        ActivityInfo.endTraceFragment(this.getClass().getName());
        return rootView;
    }

    /**
     * Same as the shorter show, plus the preset pair; pass -1 for either value to skip it, because
     * onCreateView applies the pair only when both differ from -1.
     */
    public static TimePickerDialog show(FragmentManager manager, boolean cyclic, Date initialDate, int firstPosition, int secondPosition, OnTimeSelectListener listener) {
        TimePickerDialog dialog = newInstance(listener);
        dialog.cyclic = cyclic;
        dialog.initialDate = initialDate;
        dialog.presetFirst = firstPosition;
        dialog.presetSecond = secondPosition;
        dialog.show(manager, "timePicker");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ActivityInfo start and end calls bracket the super call here; the other lifecycle
        // overrides follow the same pattern, with FragmentTrackHelper calls after super.
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

}
