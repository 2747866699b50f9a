/*
 * Holds typed references to the views of a date picker layout: two WheelView wheels, a
 * LinearLayout, a date text view and a top line view. bind is the only way to build it; it finds
 * each child under a ConstraintLayout root and throws NullPointerException naming the first
 * missing ID. No inflate method is offered, so the caller must supply an already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.picker.lib.WheelView;

@Instrumented
public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Looked up by ViewIds.month, not by an ID matching this field's name; yearWheel likewise comes
   * from ViewIds.year.
   */
  @NonNull
  public final WheelView monthWheel;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final View vTopLine;

  @NonNull
  public final WheelView yearWheel;

  private DatePickerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull WheelView monthWheel, @NonNull LinearLayout timepicker,
      @NonNull AppCompatTextView tvDate, @NonNull View vTopLine, @NonNull WheelView yearWheel) {
    this.rootLayout = rootLayout;
    this.monthWheel = monthWheel;
    this.timepicker = timepicker;
    this.tvDate = tvDate;
    this.vTopLine = vTopLine;
    this.yearWheel = yearWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Lookups run in the order month, timepicker, tvDate, vTopLine, year. id is reassigned before
   * each, so a break leaves it on the first absent view: a missing tvDate reports tvDate's
   * resource name even when vTopLine is also absent.
   */
  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.month;
      WheelView monthWheel = ViewBindings.findChildViewById(rootView, id);
      if (monthWheel == null) {
        break missingId;
      }

      id = ViewIds.timepicker;
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = ViewIds.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = ViewIds.vTopLine;
      View vTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vTopLine == null) {
        break missingId;
      }

      id = ViewIds.year;
      WheelView yearWheel = ViewBindings.findChildViewById(rootView, id);
      if (yearWheel == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException after all five lookups pass.
      return new DatePickerBinding((ConstraintLayout) rootView, monthWheel, timepicker, tvDate,
          vTopLine, yearWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
