/*
 * Wraps an already inflated check box row, exposing the CheckBox, a divider view and two
 * CustomTextView titles. There is no inflate method, so callers inflate the layout themselves and
 * pass its root to bind. bind checks the four IDs in order and throws on the first one it cannot
 * find.
 */
package app.binding8;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class CheckBoxItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView titleMsg;

  @NonNull
  public final CustomTextView titleName;

  private CheckBoxItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull View divider, @NonNull CustomTextView titleMsg,
      @NonNull CustomTextView titleName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.divider = divider;
    this.titleMsg = titleMsg;
    this.titleName = titleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The divider field is filled from the line1 ID, so renaming either side must keep this
      // mapping in step.
      id = R.ViewIds.line1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.title_msg;
      CustomTextView titleMsg = ViewBindings.findChildViewById(rootView, id);
      if (titleMsg == null) {
        break missingId;
      }

      id = R.ViewIds.title_name;
      CustomTextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed; a root of
      // another type fails here with ClassCastException.
      return new CheckBoxItemBinding((ConstraintLayout) rootView, checkBox, divider, titleMsg,
          titleName);
    }
    // id still holds the ID of the lookup that broke out of the block, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
