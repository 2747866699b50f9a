/*
 * Binds the circle progress dialog layout. inflate builds the view tree, adds it to the parent on
 * request and passes the root to bind. bind checks that the progress bar child exists and stores
 * the root and that child in final fields. The root also serves as the container field, so getRoot
 * and container return the same ConstraintLayout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.girdextension.widget.CircleCalculateProgressBar;

import java.util.Objects;

@Instrumented
public final class CircleProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the one root view into both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CircleCalculateProgressBar progressBar;

  private CircleProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull CircleCalculateProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params are applied to the root, and the caller must
    // add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dialog_circle_progress, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_circle_progress, parent, false);
    }

    // The root is added here, after inflating with attach set to false, so the inflate call
    // returns the layout root rather than parent, and that root is what bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleProgressDialogBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // A labeled block: a failed lookup breaks out with id still naming the missing view. For
    // example, a missing progress_bar ends in a NullPointerException whose message carries that
    // id's resource name.
    missingId: {
      id = R.ViewIds.progress_bar;
      CircleCalculateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CircleProgressDialogBinding((ConstraintLayout) rootView, container, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
