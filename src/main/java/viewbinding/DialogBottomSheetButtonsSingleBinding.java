/*
 * Gives typed access to dt_dialog_bottom_sheet_buttons_single, a ConstraintLayout with a single
 * DTBaseButtonComponent. inflate builds the tree without attaching it, adds it to parent on
 * request, and passes the root to bind. bind resolves the button or throws with the name of the
 * absent id.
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
public final class DialogBottomSheetButtonsSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Resolved from R.id.btnEnd below the root view, never from the root itself.
   */
  @NonNull
  public final DTBaseButtonComponent btnEnd;

  private DialogBottomSheetButtonsSingleBinding(@NonNull ConstraintLayout root,
      @NonNull DTBaseButtonComponent btnEnd) {
    this.root = root;
    this.btnEnd = btnEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomSheetButtonsSingleBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnEnd;
      // A view with this id but a different class makes the cast throw ClassCastException instead
      // of returning null.
      DTBaseButtonComponent btnEnd = (DTBaseButtonComponent) ViewBindings.findChildViewById(view, id);
      if (btnEnd == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws.
      return new DialogBottomSheetButtonsSingleBinding((ConstraintLayout) view, btnEnd);
    }
    // id is still R.id.btnEnd here, the only id checked, so the message always names it.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBottomSheetButtonsSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int xmlId = R.layout.dt_dialog_bottom_sheet_buttons_single;
    // When inflater is non-null, inflation goes through XMLParseInstrumentation.inflate with
    // identical arguments.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(xmlId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, xmlId, parent, false);
    }

    // Attachment happens only after a detached inflate, so parent supplies layout params either
    // way.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
