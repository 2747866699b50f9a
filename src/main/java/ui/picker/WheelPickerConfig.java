/*
 * Holds every wheel picker setting as public mutable fields, which callers fill in before the
 * picker view is built. The constructor sets only the layout resource and the default visibility
 * flags. Every other field keeps its declared default, or Java's zero, false or null, until
 * assigned.
 */
package ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.hs_design_token.R;

import java.util.Calendar;

import app.listener2.DateListener;
import app.listener2.DateViewListener;
import app.listener2.ThreeIntListener;
import app.listener2.ViewSelectListener;

public class WheelPickerConfig {
    /**
     * The callback slots are null until a caller sets them.
     */
    public ThreeIntListener dateBuilder;
    public DateListener dateListener;
    public DateViewListener optionsListener;
    public ViewSelectListener pickerListener;
    public View.OnClickListener confirmClickListener;
    public boolean isTouchEnabled = true;
    public int gravityMode;
    public int gravityLeft = Gravity.CENTER;
    public int gravityCenter = Gravity.CENTER;
    public int gravityRight = Gravity.CENTER;
    public int gravityDay = Gravity.CENTER;
    public int gravityHour = Gravity.CENTER;
    public int gravityMinute = Gravity.CENTER;
    public int gravityTitle = Gravity.CENTER;
    public int wheelTextColor;
    /**
     * Colors are ARGB ints; 0xFF in the top byte makes them fully opaque.
     */
    public int wheelTextSelectedColor = 0xFF057DFF;
    public int wheelTextDividerColor = 0xFF057DFF;
    public int wheelTextBlack = 0xFF000000;
    public int wheelTextWhite = 0xFFFFFFFF;
    public int dateTextSize;
    public int backgroundColor = 0xFFF5F5F5;
    public ViewGroup container;
    public Context context;
    public int itemGravity = Gravity.CENTER;
    public int itemSize = 18;
    public int itemHeight = 18;
    public int hintColor = 0xFFA8A8A8;
    public boolean isDividerVisible;
    public int lineSpacing;
    public int labelColor = 0xFF2A2A2A;
    public Typeface typeface = Typeface.MONOSPACE;
    public int textColorOut;
    public int dividerColor;
    public String startLabel;
    public String endLabel;
    public int textSize = 9;
    public String yearLabel;
    public String monthLabel;
    public String dayLabel;
    public String hourLabel;
    public String minuteLabel;
    /**
     * Six flags, of which the constructor enables only the first three.
     */
    public boolean[] visibleTypeFlagsArray;
    public int visibleTypeFlags;
    public String secondLabel;
    public String unitLabel;
    /**
     * Empty strings rather than null, unlike the other label fields.
     */
    public String currentLabel = "";
    public String cancelLabel = "";
    public int dividerWidth;
    public boolean isLunar;
    public boolean isFocusable;
    public boolean isHighlightSelected;
    public boolean isCyclic;
    public boolean isAlphaGradient;
    public boolean isTextGradient;
    public int startYear;
    public int endYear;
    public int layoutRes;
    /**
     * The date range and selection stay null until set.
     */
    public Calendar startDate, endDate, selectedDate;
    public String confirmText, cancelText, titleText;
    public int pressedColor = 0xFFD5D5D5;
    public int normalColor = 0xFFFFFFFF;
    public int titleTextColor = 0xFFFFFFFF;
    public int confirmTextColor;
    public int cancelTextColor;
    public int maxHeight = 120;
    public boolean isLooping = true;
    public boolean isCenterLabel;
    public int startYearValue;
    public int endYearValue;
    public boolean isPlaceholder = false;
    /**
     * Type 1 selects the options layout; any other value, including 0 or a negative number,
     * selects the date layout.
     */
    public WheelPickerConfig(int wheelPickerType) {
        if (wheelPickerType == 1) {
            layoutRes = R.layout.dt_wheel_pickerview_options;
        } else {
            layoutRes = R.layout.dt_wheel_pickerview_date;
        }
        visibleTypeFlagsArray = new boolean[]{true, true, true, false, false, false};
    }

}
