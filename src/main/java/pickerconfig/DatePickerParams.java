package pickerconfig;

import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

import callbacks.EventCallback;
import date.DateParts;

/**
 * What a DatePickerController is built with: its view, the dates it starts at and may not leave,
 * the wheel settings, the button texts and the labels after year, month and day.
 */
public class DatePickerParams {
    public View rootView;
    public int itemCount;
    public boolean cyclic = true;
    /** A zero DateParts (millis 0) means "not set". */
    public DateParts startDate = new DateParts(System.currentTimeMillis());
    public DateParts minDate = new DateParts(0);
    public DateParts maxDate = new DateParts(0);
    public EventCallback dateChangedListener;
    public String cancelText = ResourceUtils.getStringById(R.string.cancel);
    public String confirmText = ResourceUtils.getStringById(R.string.confirm);
    public String yearLabel = "";
    public String monthLabel = "";
    public String dayLabel = "";
}
