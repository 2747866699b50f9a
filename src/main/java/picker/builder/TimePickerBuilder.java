/*
 * Collects time picker settings into one WheelPickerConfig, created with 2 where the options
 * builder passes 1, and build passes it to TimePickerView. The constructor sets the context and
 * the date view listener; every setter assigns a single config field and returns this for
 * chaining. Dates come from two setters: setDate fills startDate, while setRangeDate fills endDate
 * and selectedDate.
 */
package picker.builder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import java.util.Calendar;

import app.listener2.DateListener;
import app.listener2.DateViewListener;
import com.dordevo.hs_design_token.widget.wheel.pickerview.view.TimePickerView;
import ui.picker.WheelPickerConfig;

public class TimePickerBuilder {
    private final WheelPickerConfig mPickerOptions;

    public TimePickerBuilder(Context context, DateViewListener listener) {
        mPickerOptions = new WheelPickerConfig(2);
        mPickerOptions.context = context;
        mPickerOptions.optionsListener = listener;
    }

    /**
     * @return 创建TimePickerView
     */
    public TimePickerView build() {
        return new TimePickerView(mPickerOptions);
    }

    //循环
    public TimePickerBuilder setCyclic(boolean cyclic) {
        mPickerOptions.isFocusable = cyclic;
        return this;
    }

    //滚动关闭
    public TimePickerBuilder setCancelable(boolean cancelable) {
        mPickerOptions.isLooping = cancelable;
        return this;
    }

    //字体大小
    public TimePickerBuilder setTextSize(int textSize) {
        mPickerOptions.wheelTextWhite = textSize;
        return this;
    }

    //间隔
    public TimePickerBuilder setOffset(int offset) {
        mPickerOptions.maxHeight = offset;
        return this;
    }

    //指定选中时间
    public TimePickerBuilder setDate(Calendar date) {
        // Stores the caller's Calendar reference, so changing that Calendar afterwards changes
        // what the config holds.
        mPickerOptions.startDate = date;
        return this;
    }

    //视图父类
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        mPickerOptions.container = decorView;
        return this;
    }

    //中心label
    public TimePickerBuilder setCenterLabel(boolean centerLabel) {
        mPickerOptions.isAlphaGradient = centerLabel;
        return this;
    }

    //分割线颜色
    public TimePickerBuilder setDividerColor(@ColorInt int dividerColor) {
        mPickerOptions.normalColor = dividerColor;
        return this;
    }

    /**
     * Overloaded with setType(boolean[]): an int argument lands in gravityCenter, a boolean array
     * in visibleTypeFlagsArray.
     */
    public TimePickerBuilder setType(int type) {
        mPickerOptions.gravityCenter = type;
        return this;
    }

    /**
     * The range setters store any int as given, zero or negative included; none checks it against
     * the others.
     */
    public TimePickerBuilder setYearRange(int yearRange) {
        mPickerOptions.gravityRight = yearRange;
        return this;
    }

    public TimePickerBuilder setMonthRange(int monthRange) {
        mPickerOptions.gravityDay = monthRange;
        return this;
    }

    public TimePickerBuilder setDayRange(int dayRange) {
        mPickerOptions.gravityHour = dayRange;
        return this;
    }

    public TimePickerBuilder setHourRange(int hourRange) {
        mPickerOptions.gravityMinute = hourRange;
        return this;
    }

    public TimePickerBuilder setMinuteRange(int minuteRange) {
        mPickerOptions.gravityTitle = minuteRange;
        return this;
    }

    //设置起始时间
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        // The first argument is written to endDate and the second to selectedDate, both as
        // references; a null Calendar is stored as null.
        mPickerOptions.endDate = startDate;
        mPickerOptions.selectedDate = endDate;
        return this;
    }

    public TimePickerBuilder setSubmitColor(@ColorInt int submitColor) {
        mPickerOptions.labelColor = submitColor;
        return this;
    }

    public TimePickerBuilder setBackgroundColor(@ColorInt int charColor) {
        mPickerOptions.hintColor = charColor;
        return this;
    }

    public TimePickerBuilder setSubmitText(String currentLabel) {
        // Stored as given, so null stays null here, unlike OptionsPickerBuilder, which replaces
        // null with an empty string.
        mPickerOptions.currentLabel = currentLabel;
        return this;
    }

    public TimePickerBuilder setCancelText(String cancelLabel) {
        mPickerOptions.cancelLabel = cancelLabel;
        return this;
    }

    public TimePickerBuilder setListener(DateListener dateListener) {
        mPickerOptions.dateListener = dateListener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        // The array reference is kept as passed, and its length is not checked here.
        mPickerOptions.visibleTypeFlagsArray = type;
        return this;
    }

    public TimePickerBuilder setOutsideCancelable(boolean isTouchEnabled) {
        mPickerOptions.isTouchEnabled = isTouchEnabled;
        return this;
    }

}
