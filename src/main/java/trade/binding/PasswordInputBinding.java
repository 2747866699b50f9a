/*
 * Binds an already inflated password input layout to typed fields for its edit box, hint text and
 * label; no inflate method is offered, so callers must supply a root view. bind checks all three
 * children and either builds the binding or throws naming the first missing id.
 */
package trade.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class PasswordInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final CustomTextView labelView;

  /**
   * Private, reached only from bind after all three lookups succeed.
   */
  private PasswordInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPwd,
      @NonNull TextView tvHint, @NonNull CustomTextView tvLabel) {
    this.rootView = rootView;
    this.passwordInput = etPwd;
    this.hintView = tvHint;
    this.labelView = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static PasswordInputBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // Checks run in the order etPwd, tvHint, tvLabel; id always holds the one just tried, so the
    // error names the first absent view.
    missingId: {
      id = R.ViewIds.etPwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.ViewIds.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.ViewIds.tvLabel;
      CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new PasswordInputBinding((ConstraintLayout) rootView, etPwd, tvHint, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
