/*
 * Binds three views found under a ConstraintLayout root: two CustomTextViews and a plain View.
 * Instances come only from bind, which fetches each view by ID in a fixed order and stops at the
 * first one that is absent.
 */
package quotes.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.quotes.detail.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class DatePriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView date;

  @NonNull
  public final View point;

  @NonNull
  public final CustomTextView price;

  private DatePriceBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView date,
      @NonNull View point, @NonNull CustomTextView price) {
    this.rootView = rootView;
    this.date = date;
    this.point = point;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run date, point, price. If both date and price are absent, the message names date,
      // because the block exits on the first null.
      id = R.id.date;
      CustomTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.point;
      View point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.price;
      CustomTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new DatePriceBinding((ConstraintLayout) rootView, date, point, price);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
