/*
 * Drives a date picker shown inside a view supplied by the caller. Builder2 collects settings into
 * a DatePickerParams. Building the controller wires the cancel and confirm buttons and creates
 * DatePickerWheels over the same view. Confirm reads the year, month and day back from the wheels
 * and turns them into a millisecond value and a zero-padded text. It passes both to the params'
 * date listener and then dismisses, so on confirm the date listener always runs before the dismiss
 * callback.
 */
package datepicker;

import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

import callbacks.EventCallback;
import date.DateParts;
import pickerconfig.DatePickerParams;

/**
 * 描述：日期选择的控制器
 */
@Instrumented
public class DatePickerController {

    DatePickerParams params;
    private View rootView;
    private DatePickerWheels wheels;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Written only by confirm; holds the start of the chosen day.
     */
    private long selectedMillis;
    private DatePickerController.DismissCallback dismissCallback;

    /**
     * A null view is rejected here because every later step looks up child views on it or changes
     * its visibility.
     */
    public DatePickerController(View v) {
        rootView = v;

        if (rootView == null) {
            throw new RuntimeException("rootView can't be null");
        }
    }

    static DatePickerController create(DatePickerParams params) {
        return build(params);
    }

    /**
     * Hides the view rather than removing it, then notifies the callback; this runs for both
     * cancel and confirm.
     */
    public void dismiss() {
        rootView.setVisibility(View.GONE);

        DismissCallback dismissCallback = this.dismissCallback;

        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    public void setDismissCallback(DatePickerController.DismissCallback callback) {
        dismissCallback = callback;
    }

    /**
     * Order matters: params must be stored before the button texts are read from them, and the
     * wheels are created last so they read the same params and view.
     */
    private void bind(DatePickerParams params) {
        DatePickerController.this.params = params;

        cancelButton = rootView.findViewById(R.id.picker_cancel);
        confirmButton = rootView.findViewById(R.id.picker_confirm);

        cancelButton.setOnClickListener(v -> onCancelClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        cancelButton.setText(DatePickerController.this.params.cancelText);
        confirmButton.setText(DatePickerController.this.params.confirmText);

        wheels = new DatePickerWheels(rootView, params);
    }

    private static DatePickerController build(DatePickerParams params) {
        DatePickerController controller = new DatePickerController(params.rootView);
        controller.bind(params);
        return controller;
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Cancel only dismisses, so the date listener is not called; the surrounding calls mark
        // the start and end of the click and report it to SensorsDataAutoTrackHelper.
        MethodInfo.onClickEventEnter(v, DatePickerController.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        MethodInfo.onClickEventEnter(v, DatePickerController.class);
        confirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    void confirm() {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so the result is the start of the day in the default
        // time zone.
        calendar.clear();
        int year = wheels.getYear();
        int month = wheels.getMonth();
        int day = wheels.getDay();

        calendar.set(Calendar.YEAR, year);
        // The wheels yield months 1 to 12 while Calendar counts from 0, so month 3 becomes 2.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Single digits get a leading zero: month 3 gives "03" and month 11 stays "11", so the
        // text reads year-MM-dd.
        String monthStr = month < 10
                ? String.format("0%s", month)
                : String.valueOf(month);
        String dayStr = day < 10
                ? String.format("0%s", day)
                : String.valueOf(day);

        selectedMillis = calendar.getTimeInMillis();

        EventCallback callback = params.dateChangedListener;

        if (callback != null) {
            callback.onEvent(this, selectedMillis, String.format("%s-%s-%s", year, monthStr, dayStr));
        }

        dismiss();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Only fills params and does no checking; a null root view is rejected only at build, by the
     * controller's constructor.
     */
    public static class Builder2 {

        DatePickerParams params;

        public Builder2(View rootView) {
            params = new DatePickerParams();
            params.rootView = rootView;
        }

        public DatePickerController build() {
            return create(params);
        }

        public Builder2 setItemCount(int itemCount) {
            params.itemCount = itemCount;

            return this;
        }

        public Builder2 setCyclic(boolean cyclic) {
            params.cyclic = cyclic;

            return this;
        }

        public Builder2 setStartDate(long millis) {
            params.startDate = new DateParts(millis);

            return this;
        }

        public Builder2 setMinDate(long millis) {
            params.minDate = new DateParts(millis);

            return this;
        }

        public Builder2 setMaxDate(long millis) {
            params.maxDate = new DateParts(millis);

            return this;
        }

        public Builder2 setDateChangedListener(EventCallback listener) {
            params.dateChangedListener = listener;

            return this;
        }
    }
}
