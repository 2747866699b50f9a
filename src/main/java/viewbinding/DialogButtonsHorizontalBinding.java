/*
 * Binds the horizontal dialog layout with a start and an end button. inflate creates the layout,
 * optionally adds it to the parent, and hands it to bind, which looks up both buttons by ID and
 * keeps them with the ConstraintLayout root. A child that cannot be found makes bind throw a
 * NullPointerException carrying the resource name of its ID.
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
public final class DialogButtonsHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DTBaseButtonComponent btnEnd;

  @NonNull
  public final DTBaseButtonComponent btnStart;

  /**
   * Reachable only through bind, which passes non-null children.
   */
  private DialogButtonsHorizontalBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogButtonsHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The parent is passed only for layout parameters; when attachToParent is true the root is
    // added by hand, and a null parent then fails at addView.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_dialog_buttons_horizontal, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_dialog_buttons_horizontal, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonsHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the return, and id tells the error path which
    // lookup failed.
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

      // The cast needs a ConstraintLayout root; any other view throws ClassCastException.
      return new DialogButtonsHorizontalBinding((ConstraintLayout) rootView, btnEnd, btnStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
