/*
 * Binds the two-button horizontal dialog layout. inflate builds the view tree, adds it to the
 * parent when asked, then passes it to bind, which finds both button children by ID and wraps them
 * with the ConstraintLayout root. If either child is missing, bind throws a NullPointerException
 * naming that ID's resource, so the caller gets a complete binding or none at all.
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
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.btn.DTBaseButtonComponent;

import java.util.Objects;

@Instrumented
public final class DialogButtonsHorizontal2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DTBaseButtonComponent btnEnd;

  @NonNull
  public final DTBaseButtonComponent btnStart;

  /**
   * Private, so instances come only from bind, after both buttons have been found.
   */
  private DialogButtonsHorizontal2Binding(@NonNull ConstraintLayout rootView,
      @NonNull DTBaseButtonComponent btnEnd, @NonNull DTBaseButtonComponent btnStart) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.btnStart = btnStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsHorizontal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterward, so bind receives the inflated root rather
    // than the parent; attachToParent true needs a non-null parent for addView.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_dialog_buttons_horizontal2, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_dialog_buttons_horizontal2, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsHorizontal2Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets either lookup jump to the shared error path while id still holds the
    // ID that was not found.
    missingId: {
      id = R.ViewIds.btnEnd;
      DTBaseButtonComponent btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.ViewIds.btnStart;
      DTBaseButtonComponent btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type makes this cast throw
      // ClassCastException.
      return new DialogButtonsHorizontal2Binding((ConstraintLayout) rootView, btnEnd, btnStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
