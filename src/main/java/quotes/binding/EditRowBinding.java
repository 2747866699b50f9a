/*
 * Binds a CustomTextView, a CheckBox and a LinearLayout that sit under a ConstraintLayout root,
 * and exposes them as final fields. bind fetches them by ID in that order and returns the binding
 * only when all three exist. Otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package quotes.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.quotes.detail.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class EditRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView date;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final LinearLayout editContainer;

  private EditRowBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView date,
      @NonNull CheckBox editCheckbox, @NonNull LinearLayout editContainer) {
    this.rootView = rootView;
    this.date = date;
    this.editCheckbox = editCheckbox;
    this.editContainer = editContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      CustomTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.edit_checkbox;
      // The generic lookup result is cast to CheckBox at this assignment. A view of another class
      // under this ID therefore fails with ClassCastException, not with the missing-view error.
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_container;
      LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      // The root cast requires the top view to be a ConstraintLayout; any other root class throws
      // ClassCastException.
      return new EditRowBinding((ConstraintLayout) rootView, date, editCheckbox, editContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
