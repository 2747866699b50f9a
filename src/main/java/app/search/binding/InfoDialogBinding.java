/*
 * Holds typed references to the five required children of a dialog layout whose root is a
 * ConstraintLayout. Only bind creates it: the caller inflates the layout elsewhere and passes the
 * root in. bind throws on the first child id it cannot find.
 */
package app.search.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.search.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class InfoDialogBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Set in bind from the child with id info. Each text field here is bound to an id that differs
   * from the field's name (infoText to name, nameText to text1, secondText to text2), so check
   * bind before changing either side.
   */
  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView secondText;

  private InfoDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
      @NonNull CustomTextView firstText, @NonNull CustomTextView infoText,
      @NonNull CustomTextView nameText, @NonNull CustomTextView secondText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.firstText = firstText;
    this.infoText = infoText;
    this.nameText = nameText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the thrown message names the first child that
    // returned null.
    int id;
    missingId: {
      id = R.id.close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.info;
      CustomTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.name;
      CustomTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.text1;
      CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.text2;
      CustomTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only when all five lookups have succeeded; rootView must be a ConstraintLayout or
      // the cast throws.
      return new InfoDialogBinding((ConstraintLayout) rootView, closeIcon, firstText, infoText,
          nameText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
