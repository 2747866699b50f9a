/*
 * Wraps the horizontal bottom-sheet button row: a ConstraintLayout root holding two
 * DTBaseButtonComponent buttons, an end button and a start button. inflate builds
 * dt_dialog_bottom_sheet_buttons_horizontal and can attach it to a parent, then hands the root to
 * bind. bind finds both buttons by ID and fails with a NullPointerException naming the first one
 * that is absent.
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
public final class DialogBottomSheetButtonsHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DTBaseButtonComponent btnEnd;

  @NonNull
  public final DTBaseButtonComponent btnStart;

  private DialogBottomSheetButtonsHorizontalBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogBottomSheetButtonsHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation always passes false for attaching, so the returned view is the inflated
    // ConstraintLayout rather than parent.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_dialog_bottom_sheet_buttons_horizontal, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_dialog_bottom_sheet_buttons_horizontal, parent, false);
    }
    // A true attachToParent needs a non-null parent; with a null parent this addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetButtonsHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // btnEnd is searched before btnStart, so if both are missing the exception names btnEnd,
    // because id still holds the first failing lookup.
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

      // Casting requires the layout root to be a ConstraintLayout; any other root raises
      // ClassCastException here.
      return new DialogBottomSheetButtonsHorizontalBinding((ConstraintLayout) rootView, btnEnd,
          btnStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
