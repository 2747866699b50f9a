/*
 * Stand-in for Android-PickerView's TimePickerBuilder under the package and names the broker base page
 * calls: fills the options of the minified picker com.bigkoo.pickerview.view.a_2 (always a dialog).
 */
package picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.a_2;

import java.util.Calendar;

public class DatePickerBuilder {
    private final TimePickerView.Options options = new TimePickerView.Options();

    public DatePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.selectListener = listener;
    }

    public DatePickerBuilder setOnDateChangeListener(OnTimeSelectChangeListener listener) {
        options.changeListener = listener;
        return this;
    }

    /** year, month, day, hour, minute, second. */
    public DatePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public DatePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** The picker is always shown in its own dialog. */
    public DatePickerBuilder setDialogMode(boolean dialog) {
        return this;
    }

    /** Told of a tap outside the picker box, which also dismisses it. */
    public DatePickerBuilder setClickListener(View.OnClickListener listener) {
        options.outsideClickListener = listener;
        return this;
    }

    public DatePickerBuilder setBackgroundColor(int color) {
        options.bgColor = color;
        return this;
    }

    public DatePickerBuilder setTextColor(int color) {
        options.textColor = color;
        return this;
    }

    public DatePickerBuilder setRangeDate(Calendar start, Calendar end) {
        options.start = start;
        options.end = end;
        return this;
    }

    public DatePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    public a_2 build() {
        return new a_2(options);
    }
}
