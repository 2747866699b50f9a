/*
 * Binds the date picker dialog layout to typed fields. inflate builds the view tree from
 * qt_dialog_option_calc_date and hands its root to bind. bind looks up the three PickerWheelView
 * wheels and the cancel and confirm TextViews by ID, and throws as soon as one is absent. A
 * successful bind yields an immutable holder whose root and container fields refer to the same
 * ConstraintLayout.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.optionchain.calc.picker.wheel.PickerWheelView;

import java.util.Objects;

@Instrumented
public final class CalcDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PickerWheelView pickerDay;

  @NonNull
  public final PickerWheelView pickerMonth;

  @NonNull
  public final TextView pickerCancel;

  @NonNull
  public final TextView pickerConfirm;

  /**
   * Not a child lookup: bind fills this with the root view itself, so container and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PickerWheelView pickerYear;

  private CalcDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PickerWheelView pickerDay, @NonNull PickerWheelView pickerMonth,
      @NonNull TextView pickerCancel, @NonNull TextView pickerConfirm,
      @NonNull ConstraintLayout container, @NonNull PickerWheelView pickerYear) {
    this.rootView = rootView;
    this.pickerDay = pickerDay;
    this.pickerMonth = pickerMonth;
    this.pickerCancel = pickerCancel;
    this.pickerConfirm = pickerConfirm;
    this.container = container;
    this.pickerYear = pickerYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalcDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the parent only
    // supplies layout parameters; a non-null inflater goes through XMLParseInstrumentation.inflate
    // with the same layout, parent and flag.
    View root = (!Objects.nonNull(inflater)) 
            ?inflater.inflate(R.layout.qt_dialog_option_calc_date, parent, false)
            :XMLParseInstrumentation.inflate(inflater,R.layout.qt_dialog_option_calc_date, parent, false) ;
    // Attachment is done by hand after inflation; parent must be non-null whenever attachToParent
    // is true, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalcDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the first view not found.
    // For example, if day is found but month is not, the exception reports the month ID, so lookup
    // order decides which ID is reported when several are missing.
    missingId: {
      id = R.ViewIds.day;
      PickerWheelView pickerDay = ViewBindings.findChildViewById(rootView, id);
      if (pickerDay == null) {
        break missingId;
      }

      id = R.ViewIds.month;
      PickerWheelView pickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (pickerMonth == null) {
        break missingId;
      }

      id = R.ViewIds.picker_cancel;
      TextView pickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (pickerCancel == null) {
        break missingId;
      }

      id = R.ViewIds.picker_confirm;
      TextView pickerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pickerConfirm == null) {
        break missingId;
      }

      // The root itself becomes container; this cast cannot fail differently from the one at
      // construction, since both cast the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.ViewIds.year;
      PickerWheelView pickerYear = ViewBindings.findChildViewById(rootView, id);
      if (pickerYear == null) {
        break missingId;
      }

      return new CalcDatePickerBinding((ConstraintLayout) rootView, pickerDay, pickerMonth,
          pickerCancel, pickerConfirm, container, pickerYear);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
