/*
 * Wraps an already inflated time picker layout whose root is a ConstraintLayout. It gives typed
 * access to the five WheelView fields yearPicker, monthPicker, dayPicker, hourPicker and
 * minPicker, the tvFrom, tvTo and divider labels, the picker container and a top line. Only bind
 * is offered, so the caller inflates the layout elsewhere and passes its root in. bind checks ten
 * ids in a fixed order and builds an instance only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.picker.lib.WheelView;

@Instrumented
public final class TimePickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WheelView dayPicker;

    /**
     * An AppCompatTextView found under R.id.divider, not a plain divider View.
     */
    @NonNull
    public final AppCompatTextView dividerText;

    @NonNull
    public final WheelView hourPicker;

    @NonNull
    public final WheelView minPicker;

    @NonNull
    public final WheelView monthPicker;

    /**
     * Bound from R.id.timepicker.
     */
    @NonNull
    public final LinearLayout timePickerLayout;

    @NonNull
    public final AppCompatTextView tvFrom;

    @NonNull
    public final AppCompatTextView tvTo;

    /**
     * Bound from R.id.vTopLine and typed as plain View, so any widget with that id is accepted.
     */
    @NonNull
    public final View topLine;

    @NonNull
    public final WheelView yearPicker;

    private TimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView dayPicker,
            @NonNull AppCompatTextView dividerText, @NonNull WheelView hourPicker,
            @NonNull WheelView minPicker, @NonNull WheelView monthPicker,
            @NonNull LinearLayout timePickerLayout, @NonNull AppCompatTextView tvFrom,
            @NonNull AppCompatTextView tvTo, @NonNull View topLine, @NonNull WheelView yearPicker) {
        this.rootView = rootView;
        this.dayPicker = dayPicker;
        this.dividerText = dividerText;
        this.hourPicker = hourPicker;
        this.minPicker = minPicker;
        this.monthPicker = monthPicker;
        this.timePickerLayout = timePickerLayout;
        this.tvFrom = tvFrom;
        this.tvTo = tvTo;
        this.topLine = topLine;
        this.yearPicker = yearPicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run alphabetically by resource id (day, divider, hour, min, month, timepicker,
     * tvFrom, tvTo, vTopLine, year) rather than in field order, so year is checked last. A root
     * missing both month and year therefore reports R.id.month.
     */
    @NonNull
    public static TimePickerBinding bind(@NonNull View rootView) {
        // findChildViewById returns null when no descendant carries the id. A view that carries it
        // but is not a WheelView fails the implicit cast with ClassCastException instead.
        int id = R.id.day;
        WheelView dayPicker = ViewBindings.findChildViewById(rootView, id);
        if (dayPicker != null) {
            id = R.id.divider;
            AppCompatTextView dividerText = ViewBindings.findChildViewById(rootView, id);
            if (dividerText != null) {
                id = R.id.hour;
                WheelView hourPicker = ViewBindings.findChildViewById(rootView, id);
                if (hourPicker != null) {
                    id = R.id.min;
                    WheelView minPicker = ViewBindings.findChildViewById(rootView, id);
                    if (minPicker != null) {
                        id = R.id.month;
                        WheelView monthPicker = ViewBindings.findChildViewById(rootView, id);
                        if (monthPicker != null) {
                            id = R.id.timepicker;
                            LinearLayout timePickerLayout = ViewBindings.findChildViewById(rootView, id);
                            if (timePickerLayout != null) {
                                id = R.id.tvFrom;
                                AppCompatTextView tvFrom = ViewBindings.findChildViewById(rootView, id);
                                if (tvFrom != null) {
                                    id = R.id.tvTo;
                                    AppCompatTextView tvTo = ViewBindings.findChildViewById(rootView, id);
                                    if (tvTo != null) {
                                        id = R.id.vTopLine;
                                        View topLine = ViewBindings.findChildViewById(rootView, id);
                                        if (topLine != null) {
                                            id = R.id.year;
                                            WheelView yearPicker = ViewBindings.findChildViewById(rootView, id);
                                            if (yearPicker != null) {
                                                // The ConstraintLayout cast runs only after all ten
                                                // lookups succeed. The argument order must match the
                                                // constructor, where the five WheelView parameters
                                                // would accept each other without a compile error.
                                                return new TimePickerBinding((ConstraintLayout) rootView, dayPicker,
                                                        dividerText, hourPicker, minPicker, monthPicker,
                                                        timePickerLayout, tvFrom, tvTo, topLine, yearPicker);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
