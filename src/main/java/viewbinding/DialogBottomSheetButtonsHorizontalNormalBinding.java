/*
 * Binds the "normal" horizontal bottom-sheet button row, built from
 * dt_dialog_bottom_sheet_buttons_horizontal_normal. It has a ConstraintLayout root and two
 * DTBaseButtonComponent buttons. inflate creates the tree, can attach it to a parent, and then
 * calls bind. bind resolves btnEnd and then btnStart, and returns a binding only when both exist.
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
public final class DialogBottomSheetButtonsHorizontalNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DTBaseButtonComponent btnEnd;

  @NonNull
  public final DTBaseButtonComponent btnStart;

  private DialogBottomSheetButtonsHorizontalNormalBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogBottomSheetButtonsHorizontalNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The layout is inflated unattached, so the result is its own root, and any attaching happens
    // in the step below.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_dialog_bottom_sheet_buttons_horizontal_normal, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_dialog_bottom_sheet_buttons_horizontal_normal, parent, false);
    }
    // parent is @Nullable, but it must be non-null when attachToParent is true, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetButtonsHorizontalNormalBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labeled block early skips the constructor and falls through to the error path.
    // There, id still holds the ID of the first button that could not be found.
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

      // rootView must actually be a ConstraintLayout; a different root type fails this cast with
      // ClassCastException.
      return new DialogBottomSheetButtonsHorizontalNormalBinding((ConstraintLayout) rootView, btnEnd,
          btnStart);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It can
    // itself throw if the ID does not belong to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
