/*
 * View binding for a ConstraintLayout item made of a date text, a point image, and two dash-line
 * views above and below. bind() finds all four children by ID and wraps them with the root in one
 * holder whose fields are final. bind() is the only factory, so callers pass in an already
 * inflated view.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipos.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class IpoFItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDashLine;

  @NonNull
  public final CustomTextView ipoFItemDate;

  @NonNull
  public final ImageView ipoFItemPoint;

  @NonNull
  public final View topDashLine;

  private IpoFItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDashLine,
      @NonNull CustomTextView ipoFItemDate, @NonNull ImageView ipoFItemPoint,
      @NonNull View topDashLine) {
    this.rootView = rootView;
    this.bottomDashLine = bottomDashLine;
    this.ipoFItemDate = ipoFItemDate;
    this.ipoFItemPoint = ipoFItemPoint;
    this.topDashLine = topDashLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoFItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the check, and a missing view breaks out of this
    // labeled block, so the single throw after the block names that view. For example, if
    // bottomDashLine is found but ipoFItemDate is not, id still holds the ID of ipoFItemDate and
    // the later children are never searched.
    missingId: {
      id = R.ViewIds.bottomDashLine;
      View bottomDashLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomDashLine == null) {
        break missingId;
      }

      id = R.ViewIds.ipoFItemDate;
      CustomTextView ipoFItemDate = ViewBindings.findChildViewById(rootView, id);
      if (ipoFItemDate == null) {
        break missingId;
      }

      id = R.ViewIds.ipoFItemPoint;
      ImageView ipoFItemPoint = ViewBindings.findChildViewById(rootView, id);
      if (ipoFItemPoint == null) {
        break missingId;
      }

      id = R.ViewIds.topDashLine;
      View topDashLine = ViewBindings.findChildViewById(rootView, id);
      if (topDashLine == null) {
        break missingId;
      }

      return new IpoFItemBinding((ConstraintLayout) rootView, bottomDashLine, ipoFItemDate,
          ipoFItemPoint, topDashLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
