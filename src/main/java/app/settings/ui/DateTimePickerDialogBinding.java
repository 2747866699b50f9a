/*
 * Builds typed references to the views of a date-time picker dialog layout, so callers reach each
 * control through a final field instead of repeated lookups. inflate delegates to
 * inflateWithParent, which inflates the layout, optionally adds it to a parent, and passes the new
 * view to bind. bind finds each required child by id in a fixed order and either returns a fully
 * populated binding or throws, naming the first id it could not find. No field changes after the
 * constructor sets it.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.dordevo.settings.widget.StringScrollPicker;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class DateTimePickerDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers attach or remove the whole dialog
   * tree through one typed accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final View endTimeLine;

  @NonNull
  public final LinearLayout endTimeLl;

  @NonNull
  public final CustomTextView endTimeTv;

  @NonNull
  public final StringScrollPicker pickerHour;

  @NonNull
  public final StringScrollPicker pickerMin;

  @NonNull
  public final View startTimeLine;

  @NonNull
  public final LinearLayout startTimeLl;

  @NonNull
  public final CustomTextView startTimeTv;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null before calling this.
   */
  private DateTimePickerDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull ImageView closeIv, @NonNull TextView confirmTv, @NonNull View endTimeLine,
      @NonNull LinearLayout endTimeLl, @NonNull CustomTextView endTimeTv,
      @NonNull StringScrollPicker pickerHour, @NonNull StringScrollPicker pickerMin,
      @NonNull View startTimeLine, @NonNull LinearLayout startTimeLl,
      @NonNull CustomTextView startTimeTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.closeIv = closeIv;
    this.confirmTv = confirmTv;
    this.endTimeLine = endTimeLine;
    this.endTimeLl = endTimeLl;
    this.endTimeTv = endTimeTv;
    this.pickerHour = pickerHour;
    this.pickerMin = pickerMin;
    this.startTimeLine = startTimeLine;
    this.startTimeLl = startTimeLl;
    this.startTimeTv = startTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment inflates a detached tree; the returned root has no parent
    // until the caller adds it somewhere.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static DateTimePickerDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through the monitoring SDK's inflation
    View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.me_dialog_date_picker, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.me_dialog_date_picker, parent, false);
    // Inflation always passes false for attachment, so the adding happens here instead; with
    // attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(view);
    }
    // Both entry points end in bind, so a freshly inflated view and an existing view go through
    // the same id checks.
    return bind(view);
  }

  @NonNull
  public static DateTimePickerDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still identifies the view that
    // was missing.
    int id;
    // Each failed lookup leaves this labeled block with a single break and falls through to the
    // error code after it, avoiding eleven nested ifs.
    missingId: {
      id = R.ViewIds.cancel_tv;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing carries the id; a view of another type under this id throws ClassCastException at
      // this assignment.
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.ViewIds.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.ViewIds.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.ViewIds.end_time_line;
      View endTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLine == null) {
        break missingId;
      }

      id = R.ViewIds.end_time_ll;
      LinearLayout endTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLl == null) {
        break missingId;
      }

      id = R.ViewIds.end_time_tv;
      CustomTextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.ViewIds.picker_hour;
      StringScrollPicker pickerHour = ViewBindings.findChildViewById(rootView, id);
      if (pickerHour == null) {
        break missingId;
      }

      id = R.ViewIds.picker_min;
      StringScrollPicker pickerMin = ViewBindings.findChildViewById(rootView, id);
      if (pickerMin == null) {
        break missingId;
      }

      id = R.ViewIds.start_time_line;
      View startTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLine == null) {
        break missingId;
      }

      id = R.ViewIds.start_time_ll;
      LinearLayout startTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLl == null) {
        break missingId;
      }

      id = R.ViewIds.start_time_tv;
      CustomTextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DateTimePickerDialogBinding((LinearLayout) rootView, cancelTv, closeIv, confirmTv,
          endTimeLine, endTimeLl, endTimeTv, pickerHour, pickerMin, startTimeLine, startTimeLl,
          startTimeTv);
    }
    // Example: if close_iv is absent, the break leaves id equal to R.ViewIds.close_iv, so the
    // message carries that view's full resource name; only the first missing view in lookup order
    // is reported, even when later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
