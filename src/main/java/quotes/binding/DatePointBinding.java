/*
 * Holds typed references to two child views, a CustomTextView and a plain View, that sit under a
 * ConstraintLayout root. The static bind method is the only way to build an instance. It looks
 * both views up by ID, then either returns the binding or throws a NullPointerException naming the
 * first ID it could not find.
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
public final class DatePointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView date;

  @NonNull
  public final View point;

  private DatePointBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView date,
      @NonNull View point) {
    this.rootView = rootView;
    this.date = date;
    this.point = point;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePointBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the failing ID. Reaching the return means both views were found.
    missingId: {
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

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new DatePointBinding((ConstraintLayout) rootView, date, point);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
