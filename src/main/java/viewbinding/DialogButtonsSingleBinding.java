/*
 * Binds the single-button dialog layout, whose root must be a ConstraintLayout holding one btnEnd
 * button. inflate creates the layout, and bind checks for that button before building the binding.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.hs_design_token.widget.btn.DTBaseButtonComponent;

import java.util.Objects;

@Instrumented
public final class DialogButtonsSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DTBaseButtonComponent btnEnd;

  private DialogButtonsSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull DTBaseButtonComponent btnEnd) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(com.dordevo.hs_design_token.R.layout.dt_dialog_buttons_single2, parent, false);
    } else {
      root = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, com.dordevo.hs_design_token.R.layout.dt_dialog_buttons_single2, parent, false);
    }
    // The layout is inflated with attachToRoot set to false, so parent only supplies layout
    // parameters. Because it is added here instead, attachToParent true needs a non-null parent,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsSingleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = com.dordevo.hs_design_token.R.ViewIds.btnEnd;
      DTBaseButtonComponent btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is called on a view from another layout.
      return new DialogButtonsSingleBinding((ConstraintLayout) rootView, btnEnd);
    }
    // This point is reached only through the break above, with id still holding btnEnd's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
