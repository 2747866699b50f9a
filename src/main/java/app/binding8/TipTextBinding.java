/*
 * Binds a single tip text layout: the ConstraintLayout root, exposed both by getRoot and as
 * container, plus the tipText TextView, which bind requires and reports by resource name when
 * absent.
 */
package app.binding8;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;

@Instrumented
public final class TipTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tipText;

  private TipTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.container = container;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast sits before any break, so a wrong root type throws ClassCastException rather than
      // the missing-view error; only the tipText lookup can reach the throw below.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.ViewIds.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new TipTextBinding((ConstraintLayout) rootView, container, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
